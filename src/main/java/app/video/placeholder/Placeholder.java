/*
 * Class that declares no fields, constructors or methods.
 */
package app.video.placeholder;

public class Placeholder {
}
