/*
 * Concrete application whose first planted log tree is a ReleaseLogTree.
 */
package city.drill.app;

import city.drill.app.util.errors.ReleaseLogTree;

public class CustomApplication extends CustomApplicationBase2 {

    @Override
    timber.log.Timber.Tree createLogTree() {
        return new ReleaseLogTree();
    }
}
