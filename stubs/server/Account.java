// Stand-in for the learning server's account store: one record per registered user, kept in memory, holding the
// token, profile, active units, lesson progress per course, settings, schedule, word lists and uploads.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Account {
    final String id = UUID.randomUUID().toString();
    final String invitationCode = id.substring(0, 8).toUpperCase();
    String token;
    String webToken;
    final Set<String> deviceIds = new LinkedHashSet<>();
    String language;
    String languageToLearn;
    String name;
    String email;
    boolean registered;
    String installReferrer;
    String invitedBy;
    Object deviceInfo;
    Object ipInfo;

    /** Active learning unit per part (WORDS, WRITE, GRAMMAR, LISTEN, WATCH). */
    final Map<String, String> activeUnit = new HashMap<>();
    /** Lessons completed per "PART:unitId"; the next lesson is this plus one. */
    final Map<String, Long> progress = new HashMap<>();
    /** Lessons saved per "PART:yyyy-MM-dd", for the unpaid daily limit. */
    final Map<String, Integer> savedPerDay = new HashMap<>();
    /** User learning settings per part, with the fields the client last sent. */
    final Map<String, Object> userSettings = new HashMap<>();
    Map<String, Object> weeklySchedule;
    /** Shell global lessons completed, and the state of each task of the current one. */
    long shellProgress;
    final Map<Long, String> taskStates = new HashMap<>();
    final Map<Long, String> taskDevices = new HashMap<>();
    /** Learned and unlearned word lists per "foreign-native" pair. */
    final Map<String, List<String>> learnedWords = new HashMap<>();
    final Map<String, List<String>> unlearnedWords = new HashMap<>();
    final Map<String, String> wordListDates = new HashMap<>();
    /** Recognition alternatives the user's lessons sent, per language. */
    final Map<String, Map<String, Set<String>>> userAlternatives = new HashMap<>();
    int speechSessions;
    final List<Object> analytics = new ArrayList<>();
    final List<Object> results = new ArrayList<>();
    /** Purchases sent to verify or cancel; a confirmed one holds its confirmedAt time. */
    final List<Object> purchases = new ArrayList<>();

    long progress(String part, String unitId) {
        return progress.getOrDefault(part + ":" + unitId, 0L);
    }
}
