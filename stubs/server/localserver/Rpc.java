// Server stand-in (test sources): marks a handler method for one or more RPC method names (the decrypted sid).
package localserver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A public method {@code JsonObject name(RpcCall call)} (static or instance, the class needs a public no-arg
 * constructor) answers the named RPCs; the returned object is the envelope's data ({} when null). Throw
 * {@link RpcException} for an error code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Rpc {
    String[] value();
}
