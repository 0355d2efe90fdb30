/*
 * Holds the service and characteristic UUID strings that name a characteristic to write.
 */
package com.albetra.luckyble.request

class CharacteristicWriter(val serviceUUID: String, val characterUUID: String)
