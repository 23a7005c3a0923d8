/*
 * Meta object carrying an HTTP method, kept both as the raw string in the JSON member "method" and
 * as an enum value parsed from it and cached on first use.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1.links;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Meta;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class MethodMeta extends Meta {

    @SerializedName("method")
    private String methodString;
    private Method method;

    public Method getMethod() {
        // Parses lazily; an unknown string leaves method null, so parsing repeats on every call.
        if (method == null) {
            method = Method.parse(methodString);
        }
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
        // Keeps the string in step with the enum; a null argument throws NullPointerException
        // here.
        methodString = method.asString();
    }

    public static enum Method {
        GET("GET"),
        POST("POST"),
        PATCH("PATCH"),
        PUT("PUT"),
        HEAD("HEAD"),
        OPTIONS("OPTIONS"),
        DELETE("DELETE"),
        TRACE("TRACE"),
        CONNECT("CONNECT");

        private final String methodName;

        Method(String methodName) {
            this.methodName = methodName;
        }

        public final String asString() {
            return this.methodName;
        }

        private static final Map<String, Method> lookup = new HashMap<String, Method>();

        static {
            EnumSet<Method> set = EnumSet.allOf(Method.class);
            for (Method s : set) {
                lookup.put(s.methodName, s);
            }
        }

        /**
         * Lookup is exact and case-sensitive: "PATCH" gives PATCH, while "patch" or null gives
         * null.
         */
        public static Method parse(String methodName) {
            if (methodName == null) {
                return null;
            }
            return lookup.get(methodName);
        }
    }
}
