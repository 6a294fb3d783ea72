// Stand-in for androidx.recyclerview.widget.DiffUtil (AAR only, not served from Maven).
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

/** Finds the removals, insertions and changes that turn an old list into a new one (longest common subsequence). */
public class DiffUtil {

    private DiffUtil() {
    }

    /** Compares two lists. */
    public abstract static class Callback {

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }

        public abstract int getNewListSize();

        public abstract int getOldListSize();
    }

    public static DiffResult calculateDiff(Callback callback) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        int[][] lcs = new int[oldSize + 1][newSize + 1];
        for (int i = oldSize - 1; i >= 0; i--) {
            for (int j = newSize - 1; j >= 0; j--) {
                lcs[i][j] = callback.areItemsTheSame(i, j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        // Walk forwards to list the operations, then keep them in order from the end of the lists.
        List<int[]> steps = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < oldSize || j < newSize) {
            if (i < oldSize && j < newSize && callback.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                steps.add(new int[] {DiffResult.SAME, i, j, callback.areContentsTheSame(i, j) ? 0 : 1});
                i++;
                j++;
            } else if (j < newSize && (i == oldSize || lcs[i][j + 1] >= lcs[i + 1][j])) {
                steps.add(new int[] {DiffResult.INSERT, i, j, 0});
                j++;
            } else {
                steps.add(new int[] {DiffResult.REMOVE, i, j, 0});
                i++;
            }
        }
        return new DiffResult(steps);
    }

    /** The operations found; dispatchUpdatesTo sends them to an adapter as notify* calls. */
    public static class DiffResult {

        static final int SAME = 0;
        static final int INSERT = 1;
        static final int REMOVE = 2;

        private final List<int[]> steps;

        DiffResult(List<int[]> steps) {
            this.steps = steps;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            // From the end backwards: an operation at old index i never moves the items before i.
            // Binding waits until all operations are done, so each holder binds at its final position.
            adapter.batch++;
            try {
                for (int k = steps.size() - 1; k >= 0; k--) {
                    int[] step = steps.get(k);
                    switch (step[0]) {
                        case INSERT:
                            adapter.notifyItemInserted(step[1]);
                            break;
                        case REMOVE:
                            adapter.notifyItemRemoved(step[1]);
                            break;
                        default:
                            if (step[3] != 0) {
                                adapter.notifyItemChanged(step[1]);
                            }
                            break;
                    }
                }
            } finally {
                adapter.batch--;
            }
            adapter.flush();
        }
    }
}
