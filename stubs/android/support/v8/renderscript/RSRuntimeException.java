// Stand-in for the RenderScript support library's exception (not served by any registry).
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {

    public RSRuntimeException(String message) {
        super(message);
    }
}
