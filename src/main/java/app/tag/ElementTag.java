package app.tag;

import meta.MetaMarker;

import target.TargetKinds;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets reflection read this tag, which carries no members.
 */
@MetaMarker
@TargetKinds({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementTag {

}
