// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import android.view.View;

/**
 * An action a view model offers to its views. Invoke runs it; view is the view that triggered it
 * (or one standing in for it) and args carry what the caller passes along. As an observable its
 * value is the command itself: set keeps it and only tells the observers.
 */
public abstract class Command extends Observable<Command> {
    public Command() {
        super(Command.class);
    }

    public abstract void Invoke(View view, Object... args);

    @Override
    public Command get() {
        return this;
    }

    @Override
    protected void setWithoutNotify(Command newValue) {
        // the value of a command is always the command itself
    }
}
