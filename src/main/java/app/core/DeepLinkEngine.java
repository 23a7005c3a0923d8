package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkMethod;
import com.dradatro.android.deeplinking.engine.data.DeepLinkParam;
import com.dradatro.android.deeplinking.engine.data.DeepLinkParamPlaceHolder;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DeepLink Engine which connects deep link callers to the deep link receivers and
 * keeps your deep link code in the activity.
 *
 * There is no built in listener implementation. You have to create one and implement the deep link
 * methods. These methods will be called directly from the DeepLinkEngine. There are dedicated annotations
 * to declare deep link methods and their parameters. These annotations help the DeepLinkEngine to
 * find the correct method for an incoming deep link and to directly call it with the parsed deep link
 * parameters.
 *
 */
public final class DeepLinkEngine {

    private DeepLinkCallback callback;

    private Object target;
    private Context context;

    /**
     * Methods without DeepLinkSchemes get this list as their schemes, so it should be set before
     * handle is called.
     */
    public List<DeepLinkScheme> schemes;
    /**
     * Used for methods without LoginRequired; null behaves like NOT_REQUIRED.
     */
    public DeepLinkLoginType defaultLoginType;

    /**
     * Creates a DeepLinkEngine
     *
     * @param target your deep link target class
     * @param callback your callback for deep links
     */
    public DeepLinkEngine(final HrDeepLinkingActivity context, final HrDeepLinkingActivity target, final DeepLinkRouter2 callback) {
        this.context = context;
        this.target = target;
        this.callback = callback;
    }

    /**
     * Recursively collects all DeepLink Methods of the target class
     *
     * @return List of recursively found DeepLinkMethods
     */
    private ArrayList<DeepLinkMethod> collectMethods(Class target) {
        ArrayList<DeepLinkMethod> methods = new ArrayList<>();

        // The scan stops at Activity, so framework classes are never inspected; a class outside
        // Activity is scanned up to Object.
        if (target.equals(Activity.class)) {
            return methods;
        }

        Method[] deepLinkMethods = target.getDeclaredMethods();
        for (final Method method : deepLinkMethods) {
            final DeepLinkPath pathAnnotation = method.getAnnotation(DeepLinkPath.class);
            final DeepLinkSubPath subPathAnnotation = method.getAnnotation(DeepLinkSubPath.class);

            // Methods carrying only DeepLinkSubPath are ignored.
            if (pathAnnotation != null) {
                List<DeepLinkScheme> methodSchemes = this.schemes;

                final DeepLinkSchemes schemeAnnotations = method.getAnnotation(DeepLinkSchemes.class);
                if (schemeAnnotations != null) {
                    //add method specific schemes
                    methodSchemes = Arrays.asList(schemeAnnotations.schemes());
                }

                DeepLinkLoginType loginType = defaultLoginType;
                final LoginRequired loginRequiredAnnotation = method.getAnnotation(LoginRequired.class);
                if(loginRequiredAnnotation != null) {
                    loginType = loginRequiredAnnotation.loginType();
                }

                // Example: path "friends" with sub path "requests" gives "friends/requests".
                String path = pathAnnotation.path();
                if (subPathAnnotation != null) {
                    path += "/" + subPathAnnotation.path();
                }

                DeepLinkMethod deeplinkMethod = new DeepLinkMethod(method, path, methodSchemes, loginType);

                //collect parameter annotations
                final Class<?>[] parameterTypes = method.getParameterTypes();
                final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                // Every parameter needs PathParam or QueryParam; an unannotated one gets no
                // DeepLinkParam, so invokeMethod builds too short an argument array and the call
                // reports false.
                for (int i = 0; i < parameterAnnotations.length; i++) {
                    final Annotation[] paramAnnotationArray = parameterAnnotations[i];
                    for (Annotation paramAnnotation : paramAnnotationArray) {
                        String name = "";
                        int type = -1;
                        if (paramAnnotation instanceof PathParam) {
                            final PathParam pathParamAnnotation = (PathParam) paramAnnotation;
                            name = pathParamAnnotation.name();
                            type = 0; // path parameter
                        } else if (paramAnnotation instanceof QueryParam) {
                            final QueryParam queryParamAnnotation = (QueryParam) paramAnnotation;
                            name = queryParamAnnotation.name();
                            type = 1; // query parameter
                        }

                        if (type != -1) {
                            DeepLinkParam deepLinkParam = new DeepLinkParam(type, parameterTypes[i], name, i);
                            deeplinkMethod.params.add(deepLinkParam);
                        }
                    }
                }

                methods.add(deeplinkMethod);
            }
        }

        Class cur = target.getSuperclass();
        if (cur != null) {
            methods.addAll(collectMethods(cur));
        }
        return methods;
    }

    /**
     * Handles incoming DeepLink Uri
     *
     * @param uri DeepLink Uri
     * @return true if handled, otherwise false
     * @throws ParseException if a path parameter can't be converted
     */
    public boolean handle(final Uri uri) throws ParseException {
        // With a callback a null uri is reported as unhandled yet returns true; without one it
        // returns false.
        if (uri == null) {
            if(callback != null) {
                callback.onUnhandled();
                return true;
            }
            return false;
        }

        // Methods are collected on every call. The first match wins, and the target's own methods
        // come before those of its superclasses.
        List<DeepLinkMethod> deepLinkMethods = collectMethods(target.getClass());
        final DeepLinkScheme scheme = DeepLinkScheme.parse(context, uri.getScheme());
        for (DeepLinkMethod deepLinkMethod : deepLinkMethods) {
            if (!deepLinkMethod.schemes.contains(scheme)) {
                //deeplink method doesn't match given scheme
                continue;
            }

            Pattern pattern = deepLinkMethod.generateUrlMatchPattern();
            if (pattern == null) {
                continue;
            }

            // Example: host "friends" and path "/requests/42" give "friends/requests/42/". With
            // neither host nor path the string ends up empty.
            String urlString = "";
            if(uri.getHost() != null) {
                urlString += uri.getHost();
            }
            if(uri.getPath() != null) {
                urlString += uri.getPath();
            }
            if (!urlString.endsWith("/")) {
                urlString += "/";
            }
            if (urlString.charAt(0) == '/') {
                urlString = urlString.substring(1);
            }

            Matcher matcher = pattern.matcher(urlString);
            if (matcher.matches()) {
                //it matches so lets collect the params and call the deeplink method

                int groupPos = 1;

                // Regex groups are consumed in the order placeholders appear in the URL. A path
                // value that can't be converted aborts with ParseException before any callback
                // runs.
                for (Object obj : deepLinkMethod.getUrlParts()) {
                    if (obj instanceof DeepLinkParamPlaceHolder) {
                        DeepLinkParam param = deepLinkMethod.findDeepLinkParam(((DeepLinkParamPlaceHolder) obj).name, 0);
                        if (!convertParam(param, matcher.group(groupPos++))) {
                            throw new ParseException("Couldn't convert parameter '" + param.name + "'", 0);
                        }
                    }
                }

                // The conversion result is ignored, so a missing or malformed query parameter does
                // not stop the call.
                for (final DeepLinkParam queryParam : deepLinkMethod.getQueryParams()) {
                    convertParam(queryParam, uri.getQueryParameter(queryParam.name));
                }

                // When logged out, REQUIRED always defers to onLoginRequired; other types except
                // NOT_REQUIRED defer only if isLoginPrompted. Deferral returns false without
                // onHandled. Without a callback no login check happens.
                if (callback != null && deepLinkMethod.loginType != null && deepLinkMethod.loginType != DeepLinkLoginType.NOT_REQUIRED) {
                    if (!callback.isLoggedIn()) {
                        if (deepLinkMethod.loginType == DeepLinkLoginType.REQUIRED || callback.isLoginPrompted()) {
                            callback.onLoginRequired(uri.toString());
                            return false;
                        }
                    }
                }

                boolean success = invokeMethod(deepLinkMethod);

                if(callback != null)
                    callback.onHandled(uri, success);

                return success;
            }
        }
        if(callback != null)
            callback.onUnhandled();
        return false;
    }

    /**
     * Directly invokes given deep link method
     *
     * @param deepLinkMethod deep link method meta information
     * @return true if success, otherwise false
     */
    private boolean invokeMethod(DeepLinkMethod deepLinkMethod) {
        try {
            // The argument array follows the sorted order of params, which has to match the
            // method's declared parameter order.
            Collections.sort(deepLinkMethod.params);
            Object[] params = new Object[deepLinkMethod.params.size()];
            for (int i = 0; i < params.length; i++) {
                DeepLinkParam param = deepLinkMethod.params.get(i);
                params[i] = param.value;
            }
            // Exceptions, including those thrown by the target method, are logged and reported as
            // false.
            deepLinkMethod.method.invoke(target, params);
            return true;
        } catch (Exception e) {
            Logger.forTag("DeepLinkEngine").error(e, "invokeDeepLinkMethod");
            return false;
        }
    }

    /**
     * Converts a single param type and stores the value
     * @param param Meta data of the param
     * @param valueString the String representation of the value
     * @return true if success, otherwise false
     */
    private static boolean convertParam(DeepLinkParam param, String valueString) {
        // A path parameter then raises ParseException; a query parameter is skipped.
        if (valueString == null) {
            return false;
        }

        try {
            // Only boxed types match, so a parameter declared as int or long is not converted.
            // Other types keep whatever value they had yet count as success. Boolean never fails:
            // anything but "true", ignoring case, gives false.
            if (param.methodParameterClass.equals(String.class)) {
                param.value = valueString;
            } else if (param.methodParameterClass.equals(Integer.class)) {
                param.value = Integer.parseInt(valueString);
            } else if (param.methodParameterClass.equals(Long.class)) {
                param.value = Long.parseLong(valueString);
            } else if (param.methodParameterClass.equals(Boolean.class)) {
                param.value = Boolean.parseBoolean(valueString);
            }
            return true;
        } catch (Exception e) {
           return false;
        }
    }
}
