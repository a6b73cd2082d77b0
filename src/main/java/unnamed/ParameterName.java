package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the request parameter that an argument is sent as.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterName {
  /** A name for the parameter. */
  String value();

  /**
   * Defaults to false. When true, the name and value are taken as already URL-encoded.
   */
  boolean encoded() default false;
}
