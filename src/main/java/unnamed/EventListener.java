package unnamed;

/** A shader program a World or an ActionCallbacks may hand on; the generator sets none. */
public class EventListener implements java.io.Serializable {
}
