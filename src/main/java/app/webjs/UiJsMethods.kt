/*
 * Declares the page-callable descriptors of module "ui", for closing and navigating.
 */
package app.webjs

object UiJsMethods {
    private val builder = JsMethod.JsMethodBuilder("ui")

    val exitWebView = builder.createMethod("exitWebView")

    val jumpUri = builder.createMethod("jumpUri")

}
