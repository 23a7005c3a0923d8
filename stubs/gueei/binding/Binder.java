// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
// Of the layouts' binding attributes (namespace http://www.gueei.com/android-binding/) it evaluates binding:text (a
// view model Observable, both ways) and binding:onClick (a view model Command); the others are ignored.
package gueei.binding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Inflates layouts for view models and keeps the application the binding works for.
 */
public final class Binder {
    static final String NAMESPACE = "http://www.gueei.com/android-binding/";
    static final String[] ATTRIBUTES = { "text", "onClick" };

    private static Application application;
    /** the binding attributes of each inflated view that has some (attribute name -> view model field) */
    private static final Map<View, Map<String, String>> bindings = new WeakHashMap<View, Map<String, String>>();

    private Binder() {
    }

    /**
     * Must run once, before any layout is inflated; a second call only replaces the application.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Inflates layoutId and returns its root view (with attachToRoot, the parent, as
     * LayoutInflater does).
     */
    public static View inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context viewContext, AttributeSet attrs) {
                return createBoundView(inflater, name, viewContext, attrs);
            }

            @Override
            public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
                return createBoundView(inflater, name, viewContext, attrs);
            }
        });
        return inflater.inflate(layoutId, parent, attachToRoot);
    }

    /** Creates a view that has binding attributes and keeps them; null (the inflater's own way) for the others. */
    static View createBoundView(LayoutInflater inflater, String name, Context context, AttributeSet attrs) {
        Map<String, String> found = new HashMap<String, String>();
        for (String attribute : ATTRIBUTES) {
            String value = attrs.getAttributeValue(NAMESPACE, attribute);
            if (value != null) {
                found.put(attribute, value);
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        View view = null;
        String[] prefixes = name.indexOf('.') < 0 ? new String[] { "android.widget.", "android.view.", "android.webkit." } : new String[] { null };
        for (int i = 0; view == null && i < prefixes.length; i++) {
            try {
                view = inflater.createView(context, name, prefixes[i], attrs);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (view != null) {
            bindings.put(view, found);
        }
        return view;
    }

    /**
     * Binds the views of the tree that have binding attributes to the model's public fields of those names:
     * binding:text to an Observable (the view shows its value and writes what the user types back),
     * binding:onClick to a Command (a click invokes it with the view).
     */
    public static View bindView(Context context, View view, Object model) {
        Map<String, String> found = bindings.get(view);
        if (found != null) {
            if (found.containsKey("text") && view instanceof TextView) {
                bindText((TextView) view, (Observable<?>) field(model, found.get("text")));
            }
            if (found.containsKey("onClick")) {
                final Command command = (Command) field(model, found.get("onClick"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        command.Invoke(clicked);
                    }
                });
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindView(context, group.getChildAt(i), model);
            }
        }
        return view;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static void bindText(final TextView view, final Observable observable) {
        final Object value = observable.get();
        view.setText(value == null ? "" : value.toString());
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                Object current = observable.get();
                if (current == null || !current.toString().equals(text.toString())) {
                    observable.set(text.toString());
                }
            }
        });
        observable.subscribe(new Observer() {
            @Override
            public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
                Object current = observable.get();
                String text = current == null ? "" : current.toString();
                if (!text.equals(view.getText().toString())) {
                    view.setText(text);
                }
            }
        });
    }

    static Object field(Object model, String name) {
        try {
            return model.getClass().getField(name).get(model);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no public field " + name + " in " + model.getClass().getName(), e);
        }
    }

    /**
     * Inflates layoutId, binds it to model, sets it as the activity's content view and returns it.
     */
    public static View setAndBindContentView(Activity activity, int layoutId, Object model) {
        View view = bindView(activity, inflateView(activity, layoutId, null, false), model);
        activity.setContentView(view);
        return view;
    }
}
