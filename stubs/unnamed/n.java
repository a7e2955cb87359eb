// Stand-in for Play Billing's connection listener (the billing library is not served).
package unnamed;

public interface n {
    /** Connection set up with a response code. */
    void g(int responseCode);

    /** Connection lost. */
    void n();
}
