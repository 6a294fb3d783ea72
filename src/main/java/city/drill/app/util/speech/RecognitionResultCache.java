/*
 * Memoizes speech-match results as pairs of a Byte score and a matched String, kept in two maps:
 * one keyed by recognized text, hints and lesson id, the other grouped by a scope of hints and
 * lesson id and then keyed by the parts array and a minimum score. Lookups return null on a miss,
 * and the put methods overwrite earlier entries for an equal key. Every method except
 * pruneOutOfScope is synchronized on the instance.
 */
package city.drill.app.util.speech;

import city.drill.app.matching.TextVariations;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecognitionResultCache {
    /**
     * The outer key is the hint scope; each inner map is created on the first put for that scope
     * and is removed by pruneOutOfScope.
     */
    Map<ScopeKey,Map<PartsKey,Pair<Byte,String>>> scopedCache = new HashMap<>();

    Map<CacheKey, Pair<Byte, String>> resultCache = new HashMap<>();

    /**
     * Drops every scope whose hint list is not equal to one of validHintSets; resultCache is left
     * as it is.
     */
    public void pruneOutOfScope(List<List<String>> validHintSets) {
        Iterator<Map.Entry<ScopeKey,Map<PartsKey,Pair<Byte,String>>>> iterator = scopedCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ScopeKey,Map<PartsKey,Pair<Byte,String>>> entry = iterator.next();
            if (!validHintSets.contains(entry.getKey().hints))
                iterator.remove();
        }
    }

    public synchronized void clearCache() {
        scopedCache.clear();
        resultCache.clear();
    }

    public synchronized Pair<Byte,String> getCachedResult(String lower, List<String> hints, int lessonId) {
        CacheKey cacheKey = new CacheKey(lower, hints, lessonId);
        return resultCache.get(cacheKey);
    }

    /**
     * Two lookups: the scope map by hints and lesson id, then the parts map by matchables and
     * minScore.
     */
    public synchronized Pair<Byte,String> getCachedResultForParts(TextVariations[] matchables, int minScore,
                                                                  List<String> hints, int lessonId) {
        ScopeKey scopeKey = new ScopeKey(hints, lessonId);
        // A missing scope and a missing entry both give null.
        Map<PartsKey, Pair<Byte,String>> cache = scopedCache.get(scopeKey);
        Pair<Byte,String> score;
        if (cache != null) {
            score = cache.get(new PartsKey(matchables, minScore));
        } else {
            score = null;
        }
        return score;
    }

    public synchronized void putCachedResult(String lower, List<String> hints, int lessonId,
                                     Byte score, String match) {
        CacheKey cacheKey = new CacheKey(lower, hints, lessonId);
        resultCache.put(cacheKey, Pair.of(score, match));
    }

    public synchronized void putCachedResultForParts(
            TextVariations[] matchables, int minScore, List<String> hints, int lessonId,
            Byte score, String match) {
        ScopeKey scopeKey = new ScopeKey(hints, lessonId);
        Map<PartsKey,Pair<Byte,String>> cache = scopedCache.get(scopeKey);
        // The inner map is created lazily and registered before the put, so later lookups with the
        // same hints find it.
        if (cache == null) {
            cache = new HashMap<>();
            scopedCache.put(scopeKey, cache);
        }
        cache.put(new PartsKey(matchables, minScore), Pair.of(score, match));
    }

    /**
     * Key for resultCache: equals compares text and hints, while the hash comes from text and
     * lessonId and is computed once in the constructor. The hints list is held by reference, so
     * changing it after a put changes the key.
     */
    static class CacheKey {
        final String text; final List<String> hints; int hash;

        public CacheKey(String text, List<String> hints, int lessonId) {
            this.text = text;
            this.hints = hints;
            this.hash = ObjectUtils.hashAll(text, lessonId);
        }

        @Override
        public boolean equals(Object obj) {
            boolean thisObj = (obj == this);
            if (!thisObj) {
                if (obj != null && obj instanceof CacheKey) {
                    CacheKey that = (CacheKey) obj;
                    return ObjectUtils.areEqual(text,that.text) && ObjectUtils.areEqual(hints,that.hints);
                } else {
                    thisObj = false;
                }
            }

            return thisObj;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    /**
     * Equality is Arrays.equals over parts, element by element through TextVariations.equals; the
     * hash is simply minScore, stored in index.
     */
    static class PartsKey {
        final TextVariations[] parts; int index;

        public PartsKey(TextVariations[] matchables, int minScore) {
            this.parts = matchables;
            this.index = minScore;
        }

        @Override
        public boolean equals(Object obj) {
            boolean thisObj = (obj == this);
            if (!thisObj) {
                if (obj != null && obj instanceof PartsKey) {
                    PartsKey that = (PartsKey) obj;
                    return Arrays.equals(this.parts, that.parts);
                } else {
                    thisObj = false;
                }
            }

            return thisObj;
        }

        @Override
        public int hashCode() {
            return index;
        }
    }

    /**
     * Scope key: two keys are equal when their hint lists are equal, and the hash is the lesson
     * id.
     */
    static class ScopeKey {
        final List<String> hints; int hash;

        public ScopeKey(List<String> hints, int lessonId) {
            this.hints = hints;
            this.hash = lessonId;
        }

        @Override
        public boolean equals(Object obj) {
            boolean thisObj = (obj == this);
            if (!thisObj) {
                if (obj != null && obj instanceof ScopeKey) {
                    ScopeKey that = (ScopeKey) obj;
                    return ObjectUtils.areEqual(this.hints, that.hints);
                } else {
                    thisObj = false;
                }
            }

            return thisObj;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

}
