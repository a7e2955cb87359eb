package unnamed;

/** The shake detector that MainActivity registers, handing shakes to the BugShaker's report flow. */
public class ShakeSensorListener extends ShakeDetector {
    public ShakeSensorListener(BugShaker bugShaker) {
        super(new ShakeHandler(bugShaker.logger, bugShaker.coordinator, bugShaker.recipients, bugShaker.subject, bugShaker.includeLogs));
    }
}
