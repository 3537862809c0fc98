/*
 * Declares a memberless injection qualifier annotation, kept at runtime, for fields, methods and
 * parameters, letting injection tell same-typed bindings apart.
 */
package app.tag;

import javax.inject.Qualifier;

import java.lang.annotation.Target;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementTag {

}
