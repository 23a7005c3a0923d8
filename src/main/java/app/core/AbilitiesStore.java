/*
 * Keeps a process-wide list of ability keys mirrored in one preference string, with keys joined by
 * "#". The single instance loads that string on first getInstance. saveAbilities appends keys
 * mapped to TRUE, updateAbilities adds TRUE keys not yet present and drops FALSE ones, and each of
 * them rejoins the whole list and stores it. Edits made straight to the public list are stored
 * only at the next save or update call.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AbilitiesStore {

  private static AbilitiesStore instance = null;

  public List<String> abilities;

  public GoldPreference<String> abilitiesPreference;

  private AbilitiesStore() {
    abilitiesPreference = new GoldPreference(String.class, "abilities", "");
    String result = abilitiesPreference.get();
    // Checked first because splitting an empty string would yield one empty key.
    if (!TextUtils.isEmpty(result)) {
      String[] abilityKeys = result.split("#");
      // Copied into an ArrayList because Arrays.asList is fixed-size, so later add or remove calls
      // would throw.
      abilities = new ArrayList(Arrays.asList(abilityKeys));
    } else {
      abilities = new ArrayList<>();
    }
  }

  public static AbilitiesStore getInstance() {
    if (instance == null) {
      instance = new AbilitiesStore();
    }
    return instance;
  }

  public final void saveAbilities(HashMap<String, Boolean> abilities) {

    for (Map.Entry<String, Boolean> entry : abilities.entrySet()) {
      // Compared by reference to Boolean.TRUE, which autoboxed values match; null values are
      // skipped. A key already in the list is appended again.
      if (entry.getValue() == Boolean.TRUE) {
        this.abilities.add(entry.getKey());
      }
    }

    // A list holding "run" and "jump" is stored as "run#jump"; a key containing "#" reads back as
    // several keys.
    String preparedAbilities = TextUtils.join("#", this.abilities.toArray(new String[0]));
    abilitiesPreference.set(preparedAbilities);
  }

  public final void updateAbilities(HashMap<String, Boolean> abilities) {
    for (Map.Entry<String, Boolean> entry : abilities.entrySet()) {
      if (this.abilities.contains(entry.getKey())) {
        if (entry.getValue() == Boolean.FALSE) {
          this.abilities.remove(entry.getKey());
        }
      } else {
        if (entry.getValue() == Boolean.TRUE) {
          this.abilities.add(entry.getKey());
        }
      }
    }

    String preparedAbilities = TextUtils.join("#", this.abilities.toArray(new String[0]));
    abilitiesPreference.set(preparedAbilities);
  }

  /**
   * Forgets all abilities, in memory and in the stored string.
   */
  public final void clearAbilities() {
    this.abilities.clear();
    abilitiesPreference.set("");
  }
}
