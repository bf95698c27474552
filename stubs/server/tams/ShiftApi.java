/* Backend replacement (stubs/server): the shift/ services. */
package tams;

class ShiftApi {

    static void register(TamsServer server) {
    }
}
