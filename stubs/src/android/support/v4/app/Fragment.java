// Stand-in for the support library's android.support.v4.app.Fragment (com.android.support:support-fragment,
// replaced by androidx and not on the class path). ARouter's route processor (arouter-compiler 1.5.2) looks
// this type up by name for every @Route class and fails when it is missing; nothing else uses it.
package android.support.v4.app;

public class Fragment {
}
