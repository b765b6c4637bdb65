/*
 * Picks a raw voice resource for a push notification from a character setting and a time of day.
 * selectVoiceForConfig maps the config string to one character, or shuffles the three characters
 * when it reads "random", and then hands that character to selectVoiceResource.
 * selectVoiceResource gathers the candidate clips for that character and period and shuffles them
 * to pick one. Because both steps pick by shuffling, repeated calls with the same arguments can
 * return different resources.
 */
package com.obtarel.moonshot.common.util;

import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChaoticUtil {

    /**
     * Returns null when pvtConfig matches none of the four recognised strings. A null pvtConfig
     * throws NullPointerException at the first equals call, after the two log lines.
     */
    public static Integer selectVoiceForConfig(PushPeriodType pushPeriodType, String pvtConfig) {
        LogUtil.logVerbose("★pushPeriodType "+pushPeriodType);
        LogUtil.logVerbose("★pvtConfig " +pvtConfig);
        Integer resId = null;
        if (pvtConfig.equals("random")) {
            List<VoiceCharacter> characterList = new ArrayList<>();
            characterList.add(VoiceCharacter.Hackadoll1);
            characterList.add(VoiceCharacter.Hackadoll2);
            characterList.add(VoiceCharacter.Hackadoll3);
            // Shuffling and then taking the first element gives each of the three characters an
            // equal one-in-three chance.
            Collections.shuffle(characterList);
            resId = selectVoiceResource(pushPeriodType, characterList.get(0));

        } else if (pvtConfig.equals("hackadoll1")) {
            resId = selectVoiceResource(pushPeriodType, VoiceCharacter.Hackadoll1);

        } else if (pvtConfig.equals("hackadoll2")) {
            resId = selectVoiceResource(pushPeriodType, VoiceCharacter.Hackadoll2);

        } else if (pvtConfig.equals("hackadoll3")) {
            resId = selectVoiceResource(pushPeriodType, VoiceCharacter.Hackadoll3);
        }
        return resId;
    }

    /**
     * キャラクターと朝昼夜で音声を選択する（ランダムで2つから選ぶ）
     *
     * @param pushPeriodType
     * @param character      キャラクター
     * @return 音声のリソースファイル
     */
    public static int selectVoiceResource(PushPeriodType pushPeriodType, VoiceCharacter character) {
        // Each character case below adds at least one clip, so for non-null arguments this
        // starting value is replaced by the shuffle at the end.
        int resId = R.raw.push_voice_1_1;

        List<Integer> voiceList = new ArrayList<>();
        // A null character, or a null period inside a case, throws NullPointerException at the
        // switch, because switching on an enum reads its ordinal.
        switch (character) {
            case Hackadoll1:
                switch (pushPeriodType) {
                    case Morning:
                        voiceList.add(R.raw.push_voice_morning_1_1);
                        voiceList.add(R.raw.push_voice_morning_1_2);
                        break;
                    case Noon:
                        voiceList.add(R.raw.push_voice_noon_1_1);
                        voiceList.add(R.raw.push_voice_noon_1_2);
                        break;
                    case Night:
                        voiceList.add(R.raw.push_voice_night_1_1);
                        voiceList.add(R.raw.push_voice_night_1_2);
                        break;
                    // None is the only period without its own case, so it gets a single default
                    // clip and the shuffle below has nothing to choose between.
                    default:
                        voiceList.add(R.raw.push_voice_1_1);
                        break;
                }
                break;
            case Hackadoll2:
                switch (pushPeriodType) {
                    case Morning:
                        voiceList.add(R.raw.push_voice_morning_2_1);
                        voiceList.add(R.raw.push_voice_morning_2_2);
                        break;
                    case Noon:
                        voiceList.add(R.raw.push_voice_noon_2_1);
                        voiceList.add(R.raw.push_voice_noon_2_2);
                        break;
                    case Night:
                        voiceList.add(R.raw.push_voice_night_2_1);
                        voiceList.add(R.raw.push_voice_night_2_2);
                        break;
                    default:
                        voiceList.add(R.raw.push_voice_2_1);
                        break;
                }
                break;
            case Hackadoll3:
                switch (pushPeriodType) {
                    case Morning:
                        voiceList.add(R.raw.push_voice_morning_3_1);
                        voiceList.add(R.raw.push_voice_morning_3_2);
                        break;
                    case Noon:
                        voiceList.add(R.raw.push_voice_noon_3_1);
                        voiceList.add(R.raw.push_voice_noon_3_2);
                        break;
                    case Night:
                        voiceList.add(R.raw.push_voice_night_3_1);
                        voiceList.add(R.raw.push_voice_night_3_2);
                        break;
                    default:
                        voiceList.add(R.raw.push_voice_3_1);
                        break;
                }
                break;
        }

        // Shuffling and then taking index 0 picks each candidate with equal chance. For Hackadoll2
        // with Morning, that is morning_2_1 or morning_2_2, each with probability one half.
        if (voiceList.size() != 0) {
            Collections.shuffle(voiceList);
            resId = voiceList.get(0);
        }
        return resId;
    }

    /**
     * Time-of-day slot for a push. Morning, Noon and Night each map to two clips per character,
     * and None maps to one.
     */
    public enum PushPeriodType {
        Morning,
        Noon,
        Night,
        None
    }

    /**
     * The three characters that selectVoiceForConfig can pick by name or at random.
     */
    public enum VoiceCharacter {
        Hackadoll1,
        Hackadoll2,
        Hackadoll3
    }
}
