/*
 * Names a page-callable method by module and method name. Equality compares both fields, so
 * separately built instances with equal fields match.
 */
package app.webjs

class JsMethod(val module: String, val method: String) {

    class JsMethodBuilder(private val module: String) {
        fun createMethod(method: String) = JsMethod(module, method)
    }

    /**
     * Hashes the same two fields that equals compares, so equal descriptors always share a hash.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + module.hashCode()
        result = 31 * result + method.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is JsMethod) {
            return module == other.module && other.method == method
        }
        return super.equals(other)
    }

    override fun toString(): String {
        return "JsMethod(module=$module, method=$method)"
    }
}
