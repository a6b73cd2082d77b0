package unnamed;

import kotlinx.serialization.KSerializer;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Selects the processor class to use for the annotated type.
 */
@Target({ElementType.TYPE, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface UsesProcessor {

    /** Custom processor for this annotation. */
    Class<? extends KSerializer> with() default KSerializer.class;

}
