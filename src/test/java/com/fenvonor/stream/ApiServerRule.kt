/*
 * Gives every test its own ApiServer on a free port and makes ApiClient use it.
 */
package com.fenvonor.stream

import org.junit.rules.ExternalResource
import stubs.api.ApiServer
import unnamed.ApiClient

/** Starts the API stand-in on a free port before each test, points ApiClient at it, and stops it after. */
class ApiServerRule : ExternalResource() {
    lateinit var server: ApiServer

    /**
     * Public so a test that stopped the server can bring up a new one on another port.
     */
    fun start() {
        server = ApiServer.start(0)
        ApiClient.baseUrl = server.baseUrl()
    }

    override fun before() = start()

    override fun after() = server.stop()
}
