package com.comm.util.repository

/***本地数据接口***/
interface ILocalRequest
