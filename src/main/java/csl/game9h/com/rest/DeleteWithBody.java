/*
 * Marks a Retrofit interface method as an HTTP DELETE that carries a request body, and keeps the
 * marker at runtime so Retrofit can read it.
 */
package csl.game9h.com.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@RestMethod(value = "DELETE", hasBody = true)
public @interface DeleteWithBody {
    // The request path, given as with Retrofit's own method annotations.
    String value();
}
