/*
 * A singleton implementing `() -> Unit` whose invoke body is empty, so calling it changes nothing.
 */
package callbacks.fin

object NoOpLambdaTwo: () -> Unit {
    override fun invoke() {

    }
}
