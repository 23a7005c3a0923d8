/*
 * Forwards privacy-setting and user-search requests unchanged to the service of its
 * UserCommunicationConfig and returns each Call without running it. The shared instance comes from
 * NetworkManager by class.
 */
package app.core;

import com.dradatro.android.network.users.UserEndpoint;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.Call;

public class UserService extends CommunicationProvider<UserCommunicationConfig> implements UserEndpoint {
  public UserService(NetworkConfiguration configuration) {
    super(UserCommunicationConfig.class, configuration);
  }

  public static UserService getInstance() {
    // The cast throws ClassCastException if the provider registered under this class is not a
    // UserService.
    return (UserService) NetworkManager.getProvider(UserService.class);
  }

  @Override
  public Call<PrivacyStructure> setPrivacyV2(String userId, String privacyKey, PrivacyStructure content) {
    return (getCommunication().service).setPrivacyV2(userId, privacyKey, content);
  }

  @Override
  public Call<PrivacyStructure> getPrivacySettingsIndexV2(String userId, Map<String, String> filter) {
    return (getCommunication().service).getPrivacySettingsIndexV2(userId, filter);
  }


  @Override
  public Call<UserSearchStructure> searchUserV1(UserSearchStructure userSearchStructure) {
    return (getCommunication().service).searchUserV1(userSearchStructure);
  }
}
