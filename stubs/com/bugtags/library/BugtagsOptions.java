// Stand-in for the Bugtags crash/bug reporting SDK: start options.
package com.bugtags.library;

public class BugtagsOptions {
    public static class Builder {
        public Builder logLevel(int level) { return this; }

        public Builder trackingLocation(boolean tracking) { return this; }

        public BugtagsOptions build() { return new BugtagsOptions(); }
    }
}
