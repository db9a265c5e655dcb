// Stand-in for the pay-switch server the SDK fetches its pay_channel_switch from: serves the switches in a
// JSON file (stubs/pay_switch.json: key to {version, value}) on a loopback port.
package boss

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class PaySwitchServer(private val file: File) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = file.readBytes()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    val url get() = "http://127.0.0.1:${server.address.port}/boss/version"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}
