/*
 * Takes a BaseRequest so that the implementer can send it.
 */
package com.obvirex.cardioguardsdk.callback

import com.obvirex.cardioguardsdk.request.BaseRequest

interface StorageRequestToSend {

    fun toSend(request: BaseRequest)

}
