package unnamed;

/** A light of a World; the generator adds none, so World.lights stays null. */
public class Light implements java.io.Serializable {
}
