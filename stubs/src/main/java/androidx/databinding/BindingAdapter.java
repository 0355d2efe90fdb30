// Stand-in for androidx.databinding.BindingAdapter (databinding-common): names the attributes an
// adapter method sets. The checked-in bindings call their adapters directly, so nothing reads it.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
