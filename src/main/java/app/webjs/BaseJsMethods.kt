/*
 * Declares the page-callable method descriptors that belong to module "base".
 */
package app.webjs

object BaseJsMethods {

    private val builder = JsMethod.JsMethodBuilder("base")

    val getAppVersion = builder.createMethod("getAppVersion")
}
