/* Backend replacement (stubs/server): the exception/ services. */
package tams;

class ExceptionApi {

    static void register(TamsServer server) {
    }
}
