/*
 * Maps benefit key strings to drawable or mipmap resource ids so icons and images can be chosen by
 * key. Keys beginning "ic_premium_" give small icons and keys beginning "img_premium_" give larger
 * images. The last four keys name only a group, such as "ic_premium_web", and give that group's
 * launcher icon. Several keys share one resource. A key not added here makes HashMap.get return
 * null, and unboxing that null to int throws a NullPointerException, so callers must check the
 * result first.
 */
package app.core;

import java.util.HashMap;

public final class PremiumIconMap {

    /**
     * Not assigned in this class; callers must create and store the instance themselves.
     */
    public static PremiumIconMap instance;

    /**
     * The map is filled once in the constructor, and each key is added only once, so no entry
     * overwrites another.
     */
    public HashMap<String, Integer> premiumIconMap = new HashMap<>();

    public PremiumIconMap() {
        // Small icons per group and benefit. Both keys ending in "_freetrainingplans" map to the
        // same ic_workout_training_plan drawable, so the same benefit shows the same icon in
        // either group.
        premiumIconMap.put("ic_premium_dradatro_freetrainingplans", AppResources.drawable.ic_workout_training_plan);
        premiumIconMap.put("ic_premium_dradatro_freestoryruns", AppResources.drawable.ic_storyrunning);
        premiumIconMap.put("ic_premium_dradatro_freerunnersworldsubscription", AppResources.drawable.ic_runnersworld);
        premiumIconMap.put("ic_premium_dradatro_noads", AppResources.drawable.ic_no_ad);
        premiumIconMap.put("ic_premium_dradatro_routesintervalsgoals", AppResources.drawable.ic_workout_interval_training);
        premiumIconMap.put("ic_premium_dradatro_voicecoachpowersong", AppResources.drawable.ic_music_powersong);
        premiumIconMap.put("ic_premium_dradatro_additionalbenefits", AppResources.drawable.ic_graph);
        premiumIconMap.put("ic_premium_me_dailytips", AppResources.drawable.ic_tips);
        premiumIconMap.put("ic_premium_me_goalsgoalsgoals", AppResources.drawable.ic_workout_goal);
        premiumIconMap.put("ic_premium_web_freetrainingplans", AppResources.drawable.ic_workout_training_plan);
        premiumIconMap.put("ic_premium_web_weeklyfitnessreport", AppResources.drawable.ic_weekly_report);
        premiumIconMap.put("ic_premium_web_advancedstatsandanalysis", AppResources.drawable.ic_statistics);
        premiumIconMap.put("ic_premium_web_recordsandpersonalbests", AppResources.drawable.ic_cup);
        premiumIconMap.put("ic_premium_web_personalcheers", AppResources.drawable.ic_cheers);
        premiumIconMap.put("ic_premium_web_noadsandpremiumsupport", AppResources.drawable.ic_support);
        premiumIconMap.put("ic_premium_web_muchmore", AppResources.drawable.ic_more);
        // Results group icons each use their own ic_premium_results_* drawable rather than a
        // shared workout icon.
        premiumIconMap.put("ic_premium_results_trainingplan", AppResources.drawable.ic_premium_results_trainingplan);
        premiumIconMap.put("ic_premium_results_nutritionguide", AppResources.drawable.ic_premium_results_nutrition_guide);
        premiumIconMap.put("ic_premium_results_allexercises", AppResources.drawable.ic_premium_results_all_exercises);
        premiumIconMap.put("ic_premium_results_standaloneworkouts", AppResources.drawable.ic_premium_results_standalone_workouts);

        // Large images follow the same key pattern as the icons. Some images are shared across
        // groups: the first group's additionalbenefits key and img_premium_web_muchmore both give
        // img_gold_web_more, and its noads key reuses the image of the "me" group.
        premiumIconMap.put("img_premium_dradatro_freetrainingplans", AppResources.drawable.img_gold_dradatro_training_plans);
        premiumIconMap.put("img_premium_dradatro_freestoryruns", AppResources.drawable.img_gold_dradatro_free_story_runs);
        premiumIconMap.put("img_premium_dradatro_freerunnersworldsubscription", AppResources.drawable.img_gold_runnersworld);
        premiumIconMap.put("img_premium_dradatro_noads", AppResources.drawable.img_gold_me_no_ads);
        premiumIconMap.put("img_premium_dradatro_additionalbenefits", AppResources.drawable.img_gold_web_more);
        premiumIconMap.put("img_premium_dradatro_routesintervalsgoals", AppResources.drawable.img_gold_dradatro_routesintervalsgoals);
        premiumIconMap.put("img_premium_dradatro_voicecoachpowersong", AppResources.drawable.img_gold_dradatro_voicecoachpowersong);

        premiumIconMap.put("img_premium_me_dailytips", AppResources.drawable.img_gold_me_tips);
        premiumIconMap.put("img_premium_me_goalsgoalsgoals", AppResources.drawable.img_gold_me_goals);
        // The web training plans image is the same drawable as the first group's training plans
        // image.
        premiumIconMap.put("img_premium_web_freetrainingplans", AppResources.drawable.img_gold_dradatro_training_plans);
        premiumIconMap.put("img_premium_web_weeklyfitnessreport", AppResources.drawable.img_gold_web_weekly_fitness_report);
        premiumIconMap.put("img_premium_web_advancedstatsandanalysis", AppResources.drawable.img_gold_web_advanced_stats_and_analysis);
        premiumIconMap.put("img_premium_web_recordsandpersonalbests", AppResources.drawable.img_gold_web_records_and_personal_bests);
        premiumIconMap.put("img_premium_web_personalcheers", AppResources.drawable.img_gold_web_personal_cheers);
        premiumIconMap.put("img_premium_web_noadsandpremiumsupport", AppResources.drawable.img_gold_web_no_ads);
        premiumIconMap.put("img_premium_web_muchmore", AppResources.drawable.img_gold_web_more);

        // Results group images each map to their own img_gold_results_* drawable.
        premiumIconMap.put("img_premium_results_trainingplan", AppResources.drawable.img_gold_results_trainingplan);
        premiumIconMap.put("img_premium_results_nutritionguide", AppResources.drawable.img_gold_results_nutrition_guide);
        premiumIconMap.put("img_premium_results_allexercises", AppResources.drawable.img_gold_results_all_exercises);
        premiumIconMap.put("img_premium_results_standaloneworkouts", AppResources.drawable.img_gold_results_standalone_workouts);

        // Group-level keys: two come from mipmap launcher icons and two from drawables, so callers
        // must not assume a single resource type.
        premiumIconMap.put("ic_premium_dradatro", AppResources.mipmap.ic_launcher_dradatro_lite);
        premiumIconMap.put("ic_premium_me", AppResources.mipmap.ic_launcher_me);
        premiumIconMap.put("ic_premium_web", AppResources.drawable.ic_launcher_web);
        premiumIconMap.put("ic_premium_results", AppResources.drawable.ic_premium_results);
    }

}
