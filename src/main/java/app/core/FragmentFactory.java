package app.core;

import android.support.v4.app.Fragment;

/**
 * Creates the fragment a NavigationTarget names, with the target's extras as its arguments.
 */
public final class FragmentFactory
{
    private FragmentFactory()
    {
    }

    public static Fragment createFragment(NavigationTarget target)
    {
        try {
            final Fragment fragment = target.targetClass.newInstance();
            fragment.setArguments(target.extras);
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + target.targetClass, e);
        }
    }
}
