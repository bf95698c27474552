/* Backend replacement (stubs/server): the leave/ services. */
package tams;

class LeaveApi {

    static void register(TamsServer server) {
    }
}
