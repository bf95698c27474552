/* Backend replacement (stubs/server): the holiday/ services. */
package tams;

class HolidayApi {

    static void register(TamsServer server) {
    }
}
