package shared;

/**
 * The Application's login configuration as the new start (AppStartActionService, LoginActivity)
 * asks for it; initConfig prepares it before the start actions run.
 */
public interface LoginConfigProvider extends app.core.LoginConfigProvider {
    void initConfig();
}
