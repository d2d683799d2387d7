package unnamed;

/** Stand-in for the ad SDK's ad context: the state of one request. */
public final class AdContext {
    public final State state;

    public AdContext(Object requestConfig) {
        this.state = new State(requestConfig);
    }

    public static final class State {
        public final Object requestConfig;

        State(Object requestConfig) {
            this.requestConfig = requestConfig;
        }
    }
}
