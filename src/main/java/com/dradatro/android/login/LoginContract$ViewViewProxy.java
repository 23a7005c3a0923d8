/*
 * Implements the login view interface as a proxy that turns every call into a small action object
 * and hands it to the inherited dispatch. Each nested action captures the call's arguments in
 * final fields. In execute, it casts the object it is given to the login view and repeats the same
 * call with those arguments. Each action also reports a type code and a persistent flag. Every
 * non-persistent action here uses type 0, and only persistent actions use type 1 or 2. The proxy
 * declares no fields of its own.
 */
package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class LoginContract$ViewViewProxy
  extends ViewProxy
  implements LoginContract.View
{
  public LoginContract$ViewViewProxy()
  {
  }
  
  /**
   * Returns the proxy itself rather than a separate view object, so calls made on the result come
   * back through the methods below and so through dispatch.
   */
  @Override
  public final Object getView()
  {
    return this;
  }
  
  /**
   * Carries no data. Type 0 and not persistent.
   */
  static final class FinishAction
    implements ViewProxy.ViewAction
  {
    /**
     * The byte argument is ignored. This package-visible constructor only forwards to the private
     * one so the enclosing proxy can build the action, and every action below repeats this
     * pattern.
     */
    FinishAction(byte unused)
    {
      this();
    }
    
    /**
     * The cast throws ClassCastException if the object passed in is not a login view; every
     * action's execute has the same requirement.
     */
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).finishView();
    }
    
    private FinishAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void finishView()
  {
    // Passing (byte)0 only selects the forwarding constructor; the value has no effect.
    dispatch(new FinishAction((byte)0));
  }
  
  /**
   * Type 0 and not persistent, like the finish action.
   */
  static final class HideKeyboardAction
    implements ViewProxy.ViewAction
  {
    HideKeyboardAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).hideKeyboard();
    }
    
    private HideKeyboardAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void hideKeyboard()
  {
    dispatch(new HideKeyboardAction((byte)0));
  }
  
  /**
   * Not persistent, while the matching showProgress action reports persistent, so the two differ
   * in the flag dispatch receives.
   */
  static final class HideProgressAction
    implements ViewProxy.ViewAction
  {
    HideProgressAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).hideProgress();
    }
    
    private HideProgressAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void hideProgress()
  {
    dispatch(new HideProgressAction((byte)0));
  }
  
  /**
   * Type 2 and persistent. ShowLoginSuccessAction is the only other action with type 2.
   */
  static final class OnRegistrationDoneAction
    implements ViewProxy.ViewAction
  {
    OnRegistrationDoneAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).onRegistrationDone();
    }
    
    private OnRegistrationDoneAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 2;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void onRegistrationDone()
  {
    dispatch(new OnRegistrationDoneAction((byte)0));
  }
  
  @Override
  public final void setLoginEnabled(boolean enabled)
  {
    // The flag is captured at call time, so execute applies the value from this call whenever it
    // runs.
    dispatch(new SetLoginEnabledAction(enabled, (byte)0));
  }
  
  /**
   * Not persistent, unlike the set-buttons-enabled and set-enabled actions, which carry a boolean
   * the same way but report true.
   */
  static final class SetLoginEnabledAction
    implements ViewProxy.ViewAction
  {
    private final boolean enabled;
    
    SetLoginEnabledAction(boolean enabled, byte unused)
    {
      this(enabled);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).setLoginEnabled(enabled);
    }
    
    private SetLoginEnabledAction(boolean enabled)
    {
      this.enabled = enabled;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void setProgressVisible(boolean visible)
  {
    dispatch(new SetProgressVisibleAction(visible, (byte)0));
  }
  
  @Override
  public final void showContent()
  {
    dispatch(new ShowContentAction((byte)0));
  }
  
  @Override
  public final void showDialog(int titleRes, int messageRes, String[] args)
  {
    // The args array is passed as received; ShowDialogAction keeps the same reference rather than
    // a copy.
    dispatch(new ShowDialogAction(titleRes, messageRes, args, (byte)0));
  }
  
  @Override
  public final void showDialogWithButtons(int iconRes, int colorRes, int value, int titleRes, int messageRes)
  {
    // Arguments go in the same order the interface declares them: icon, color, value, title,
    // message.
    dispatch(new ShowDialogWithButtonsAction(iconRes, colorRes, value, titleRes, messageRes, (byte)0));
  }
  
  /**
   * Type 0 and persistent. Toggling progress with this method differs from hideProgress, whose
   * action is not persistent, though showProgress's is.
   */
  static final class SetProgressVisibleAction
    implements ViewProxy.ViewAction
  {
    private final boolean visible;
    
    SetProgressVisibleAction(boolean visible, byte unused)
    {
      this(visible);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).setProgressVisible(visible);
    }
    
    private SetProgressVisibleAction(boolean visible)
    {
      this.visible = visible;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showErrorRes(int errorImageRes)
  {
    dispatch(new ShowErrorResAction(errorImageRes, (byte)0));
  }
  
  /**
   * value holds the drawable id given as errorImageRes and is passed back unchanged. Type 0 and
   * not persistent.
   */
  static final class ShowErrorResAction
    implements ViewProxy.ViewAction
  {
    private final int value;
    
    ShowErrorResAction(int value, byte unused)
    {
      this(value);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showErrorRes(value);
    }
    
    private ShowErrorResAction(int value)
    {
      this.value = value;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  /**
   * Type 1 and persistent. Only this action, the info action and the dismissed action use type 1.
   */
  static final class ShowContentAction
    implements ViewProxy.ViewAction
  {
    ShowContentAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showContent();
    }
    
    private ShowContentAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 1;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showInfo(String username, String password)
  {
    dispatch(new ShowInfoAction(username, password, (byte)0));
  }
  
  /**
   * Holds both strings until execute passes them on in username, password order. The field
   * declaration order differs but has no effect.
   */
  static final class ShowInfoAction
    implements ViewProxy.ViewAction
  {
    private final String password;
    private final String username;
    
    ShowInfoAction(String username, String password, byte unused)
    {
      this(username, password);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showInfo(username, password);
    }
    
    private ShowInfoAction(String username, String password)
    {
      this.username = username;
      this.password = password;
    }
    
    @Override
    public final int getType()
    {
      return 1;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showImage(String text, int imageRes)
  {
    dispatch(new ShowImageAction(text, imageRes, (byte)0));
  }
  
  /**
   * text is forwarded as the interface's first parameter and imageRes as its drawable id. Type 0
   * and not persistent.
   */
  static final class ShowImageAction
    implements ViewProxy.ViewAction
  {
    private final String text;
    private final int imageRes;
    
    ShowImageAction(String text, int imageRes, byte unused)
    {
      this(text, imageRes);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showImage(text, imageRes);
    }
    
    private ShowImageAction(String text, int imageRes)
    {
      this.text = text;
      this.imageRes = imageRes;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void showLoginSuccess()
  {
    dispatch(new ShowLoginSuccessAction((byte)0));
  }
  
  /**
   * Type 2 and persistent, sharing that pair only with the registration-done action.
   */
  static final class ShowLoginSuccessAction
    implements ViewProxy.ViewAction
  {
    ShowLoginSuccessAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showLoginSuccess();
    }
    
    private ShowLoginSuccessAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 2;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showMessage(String title, String message)
  {
    dispatch(new ShowMessageAction(title, message, (byte)0));
  }
  
  /**
   * Forwards title then message in the order showMessage received them. Type 0 and not persistent.
   */
  static final class ShowMessageAction
    implements ViewProxy.ViewAction
  {
    private final String message;
    private final String title;
    
    ShowMessageAction(String title, String message, byte unused)
    {
      this(title, message);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showMessage(title, message);
    }
    
    private ShowMessageAction(String title, String message)
    {
      this.title = title;
      this.message = message;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void showDismissed()
  {
    dispatch(new ShowDismissedAction((byte)0));
  }
  
  /**
   * Type 1 and persistent, like the show-content and info actions.
   */
  static final class ShowDismissedAction
    implements ViewProxy.ViewAction
  {
    ShowDismissedAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showDismissed();
    }
    
    private ShowDismissedAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 1;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showProgress()
  {
    dispatch(new ShowProgressAction((byte)0));
  }
  
  /**
   * Persistent with type 0, the same pair as the progress-visibility, registration-data, buttons,
   * enabled, visible and button-dialog actions.
   */
  static final class ShowProgressAction
    implements ViewProxy.ViewAction
  {
    ShowProgressAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showProgress();
    }
    
    private ShowProgressAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showRegistrationData(RegistrationData registrationData)
  {
    dispatch(new ShowRegistrationDataAction(registrationData, (byte)0));
  }
  
  /**
   * Keeps a reference to the registration data object, not a copy, so changes made to that object
   * before execute are what the view receives.
   */
  static final class ShowRegistrationDataAction
    implements ViewProxy.ViewAction
  {
    private final RegistrationData registrationData;
    
    ShowRegistrationDataAction(RegistrationData registrationData, byte unused)
    {
      this(registrationData);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showRegistrationData(registrationData);
    }
    
    private ShowRegistrationDataAction(RegistrationData registrationData)
    {
      this.registrationData = registrationData;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void showRegistrationForm()
  {
    dispatch(new ShowRegistrationFormAction((byte)0));
  }
  
  /**
   * No data. Type 0 and not persistent, although the registration-data action that carries values
   * is persistent.
   */
  static final class ShowRegistrationFormAction
    implements ViewProxy.ViewAction
  {
    ShowRegistrationFormAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showRegistrationForm();
    }
    
    private ShowRegistrationFormAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void showToast(int titleRes, int messageRes)
  {
    dispatch(new ShowToastAction(titleRes, messageRes, (byte)0));
  }
  
  /**
   * Stores both ids and forwards them as title then message. Type 0 and not persistent.
   */
  static final class ShowToastAction
    implements ViewProxy.ViewAction
  {
    private final int messageRes;
    private final int titleRes;
    
    ShowToastAction(int titleRes, int messageRes, byte unused)
    {
      this(titleRes, messageRes);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showToast(titleRes, messageRes);
    }
    
    private ShowToastAction(int titleRes, int messageRes)
    {
      this.titleRes = titleRes;
      this.messageRes = messageRes;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void startIntent(Intent intent)
  {
    dispatch(new StartIntentAction(intent, (byte)0));
  }
  
  @Override
  public final void setButtonsEnabled(boolean enabled)
  {
    dispatch(new SetButtonsEnabledAction(enabled, (byte)0));
  }
  
  /**
   * Persistent, unlike the set-login-enabled action, which has the same shape.
   */
  static final class SetButtonsEnabledAction
    implements ViewProxy.ViewAction
  {
    private final boolean enabled;
    
    SetButtonsEnabledAction(boolean enabled, byte unused)
    {
      this(enabled);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).setButtonsEnabled(enabled);
    }
    
    private SetButtonsEnabledAction(boolean enabled)
    {
      this.enabled = enabled;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void clearErrors()
  {
    dispatch(new ClearErrorsAction((byte)0));
  }
  
  /**
   * No data. Type 0 and not persistent.
   */
  static final class ClearErrorsAction
    implements ViewProxy.ViewAction
  {
    ClearErrorsAction(byte unused)
    {
      this();
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).clearErrors();
    }
    
    private ClearErrorsAction()
    {
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  @Override
  public final void setEnabled(boolean enabled)
  {
    dispatch(new SetEnabledAction(enabled, (byte)0));
  }
  
  /**
   * Persistent with type 0. Its boolean is frozen at construction like the other flag actions.
   */
  static final class SetEnabledAction
    implements ViewProxy.ViewAction
  {
    private final boolean enabled;
    
    SetEnabledAction(boolean enabled, byte unused)
    {
      this(enabled);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).setEnabled(enabled);
    }
    
    private SetEnabledAction(boolean enabled)
    {
      this.enabled = enabled;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  @Override
  public final void setVisible(boolean visible)
  {
    dispatch(new SetVisibleAction(visible, (byte)0));
  }
  
  /**
   * Persistent with type 0. execute passes the stored visibility unchanged.
   */
  static final class SetVisibleAction
    implements ViewProxy.ViewAction
  {
    private final boolean visible;
    
    SetVisibleAction(boolean visible, byte unused)
    {
      this(visible);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).setVisible(visible);
    }
    
    private SetVisibleAction(boolean visible)
    {
      this.visible = visible;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  /**
   * The varargs of showDialog arrive as a single array, which is stored as is and handed back
   * unchanged, so a null array passes straight through. Not persistent.
   */
  static final class ShowDialogAction
    implements ViewProxy.ViewAction
  {
    private final String[] args;
    private final int messageRes;
    private final int titleRes;
    
    ShowDialogAction(int titleRes, int messageRes, String[] args, byte unused)
    {
      this(titleRes, messageRes, args);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showDialog(titleRes, messageRes, args);
    }
    
    private ShowDialogAction(int titleRes, int messageRes, String[] args)
    {
      this.titleRes = titleRes;
      this.messageRes = messageRes;
      this.args = args;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
  
  /**
   * The only dialog action that is persistent. value travels into the interface's third parameter,
   * which the contract names as the cancel button text.
   */
  static final class ShowDialogWithButtonsAction
    implements ViewProxy.ViewAction
  {
    private final int colorRes;
    private final int iconRes;
    private final int messageRes;
    private final int titleRes;
    private final int value;
    
    ShowDialogWithButtonsAction(int iconRes, int colorRes, int value, int titleRes, int messageRes, byte unused)
    {
      this(iconRes, colorRes, value, titleRes, messageRes);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).showDialogWithButtons(iconRes, colorRes, value, titleRes, messageRes);
    }
    
    private ShowDialogWithButtonsAction(int iconRes, int colorRes, int value, int titleRes, int messageRes)
    {
      this.iconRes = iconRes;
      this.colorRes = colorRes;
      this.value = value;
      this.titleRes = titleRes;
      this.messageRes = messageRes;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return true;
    }
  }
  
  /**
   * The intent is held by reference until execute and then passed to the view unchanged. Type 0
   * and not persistent.
   */
  static final class StartIntentAction
    implements ViewProxy.ViewAction
  {
    private final Intent intent;
    
    StartIntentAction(Intent intent, byte unused)
    {
      this(intent);
    }
    
    @Override
    public final void execute(Object view)
    {
      ((LoginContract.View)view).startIntent(intent);
    }
    
    private StartIntentAction(Intent intent)
    {
      this.intent = intent;
    }
    
    @Override
    public final int getType()
    {
      return 0;
    }
    
    @Override
    public final boolean isPersistent()
    {
      return false;
    }
  }
}
