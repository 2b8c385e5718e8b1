// Server stand-in (test sources): marks a handler method for a plain HTTP endpoint of another host the app calls.
package localserver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A public method {@code HttpReply name(HttpCall call)} answers requests whose original host (X-Original-Host)
 * equals host and whose path equals path (method "" = any HTTP method).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Http {
    String host();

    String path();

    String method() default "";
}
