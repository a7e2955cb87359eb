// Stand-in for Play Billing's purchase parameters (the billing library is not served).
package unnamed;

public class o {
    public s a;

    public static b a() {
        return new b();
    }

    public static class b {
        public s a;

        public o a() {
            o params = new o();
            params.a = a;
            return params;
        }
    }
}
