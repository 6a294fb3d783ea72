/*
 * Holds a fragment's recognition progress: bad and sequential-good counters, an exclusion flag,
 * newly found alternatives, per-alternative usage stats and voice record strings. Instances come
 * only from Builder. Its build() takes immutable copies of the lists, while Builder(origin) takes
 * mutable copies back, so an update runs as new Builder(existing), then setters or
 * recordAlternative, then build(). recordAlternative adds a stats entry for an unseen alternative
 * id and otherwise replaces the matching entry with an incremented one.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.data.api.model.AlternativeStats;
import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdditionalData {

    /**
     * Usage entries keyed by alternative id, maintained by Builder.recordAlternative.
     */
    public final List<AlternativeStats> alternativesStats;

    public final boolean isExcluded;

    public final List<RecognitionResult> newAlternatives;

    /**
     * The counters are boxed, so null means not set.
     */
    public Integer sequentialGoodRecognitions;

    public Integer totalBadRecognitions;

    public final List<String> voiceRecords;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PhraseFragmentAdditionalData{");
        sb.append("totalBadRecognitions=" + this.totalBadRecognitions + ", ");
        sb.append("sequentialGoodRecognitions=" + this.sequentialGoodRecognitions + ", ");
        sb.append("isExcluded=" + this.isExcluded + ", ");
        sb.append("newAlternatives=" + this.newAlternatives + ", ");
        sb.append("alternativesStats=" + this.alternativesStats + ", ");
        sb.append("voiceRecords=" + this.voiceRecords);
        sb.append('}');
        return sb.toString();
    }

    private FragmentAdditionalData(Builder builder) {
        this.sequentialGoodRecognitions = builder.sequentialGoodRecognitions;
        this.totalBadRecognitions = builder.totalBadRecognitions;
        this.isExcluded = builder.isExcluded;
        // Immutable copies keep later edits to a reused Builder's lists from reaching the built
        // instance.
        this.newAlternatives = ListUtils.immutableCopy(builder.newAlternatives);
        this.alternativesStats = ListUtils.immutableCopy(builder.alternativesStats);
        this.voiceRecords = ListUtils.immutableCopy(builder.voiceRecords);
    }

    public static final class Builder {
        private List<AlternativeStats> alternativesStats;
        private boolean isExcluded;
        private List<RecognitionResult> newAlternatives;
        private Integer sequentialGoodRecognitions;
        private Integer totalBadRecognitions;
        private List<String> voiceRecords;

        public Builder() {
        }

        public Builder(FragmentAdditionalData origin) {
            this.sequentialGoodRecognitions = origin.sequentialGoodRecognitions;
            this.totalBadRecognitions = origin.totalBadRecognitions;
            this.isExcluded = origin.isExcluded;
            // Mutable copies let recordAlternative add or replace entries without touching the
            // origin's lists.
            this.newAlternatives = ListUtils.mutableCopy(origin.newAlternatives);
            this.alternativesStats = ListUtils.mutableCopy(origin.alternativesStats);
            this.voiceRecords = ListUtils.mutableCopy(origin.voiceRecords);
        }

        /**
         * Stores the caller's list as given; build() makes the copy.
         */
        public Builder setNewAlternatives(List<RecognitionResult> newAlternatives) {
            this.newAlternatives = newAlternatives;
            return this;
        }

        public Builder setExcluded(boolean excluded) {
            this.isExcluded = excluded;
            return this;
        }

        public Builder setVoiceRecords(List<String> voiceRecords) {
            this.voiceRecords = voiceRecords;
            return this;
        }

        public Builder setTotalBadRecognitions(int totalBadRecognitions) {
            this.totalBadRecognitions = Integer.valueOf(totalBadRecognitions);
            return this;
        }

        public Builder setSequentialGoodRecognitions(int sequentialGoodRecognitions) {
            this.sequentialGoodRecognitions = Integer.valueOf(sequentialGoodRecognitions);
            return this;
        }

        // Adds a usage entry for the alternative, or bumps the existing entry with the same id.
        public Builder recordAlternative(BaseItem alternative) {
            // Created lazily so a fresh Builder can record its first alternative.
            if (this.alternativesStats == null) {
                this.alternativesStats = new ArrayList<>();
            }
            // Entries match by id alone. For example, recording an item with id 7 twice leaves one
            // entry, created with a count of 1 and then bumped once.
            int index = ListUtils.indexOf(alternative, this.alternativesStats,
                    (item, stats) -> ObjectUtils.areEqual(item.id, stats.id));
            if (index == -1) {
                AlternativeStats.AlternativeStatsBuilder statsBuilder = new AlternativeStats.AlternativeStatsBuilder();
                statsBuilder.setId(alternative.id);
                statsBuilder.setUsedTimes(1);
                this.alternativesStats.add(statsBuilder.build());
            } else {
                // incrementUsage returns the entry to keep, and it is written back at the same
                // index so list order stays put.
                this.alternativesStats.set(index, this.alternativesStats.get(index).incrementUsage());
            }
            return this;
        }

        /**
         * Each call yields a new instance, so the builder can keep being edited and built again.
         */
        public FragmentAdditionalData build() {
            return new FragmentAdditionalData(this);
        }

    }
}
