/* Backend replacement (stubs/server): the dashboard/ services. */
package tams;

class DashboardApi {

    static void register(TamsServer server) {
    }
}
