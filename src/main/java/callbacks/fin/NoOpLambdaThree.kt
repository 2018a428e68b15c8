/*
 * A shared stateless object usable wherever a `() -> Unit` callback is required; invoking it has
 * no effect.
 */
package callbacks.fin

object NoOpLambdaThree: () -> Unit {
    override fun invoke() {

    }
}
