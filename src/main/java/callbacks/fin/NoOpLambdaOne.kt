/*
 * A singleton zero-argument function that does nothing when invoked and returns Unit.
 */
package callbacks.fin

object NoOpLambdaOne: () -> Unit {
    override fun invoke() {

    }
}
