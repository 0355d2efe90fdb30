package com.comm.util.repository

/** Base of the repositories. */
open class BaseRepository
