/*
 * Robolectric tests of the app's SOAP client against ServidorHotel. The server is loaded from
 * stubs/datos.txt and started on a free port for each test. Each test builds an Entorno whose
 * default connection points at that port, and the server is stopped after the test. The expected
 * values come from the data file. Some calls mutate the server's in-memory data, but those changes
 * last only for the current test.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selretra.clasesothello.ClasesGenerales.CResultadoOthello;
import com.selretra.clasesothello.ClasesGenerales.CnfDeptoHotel;
import com.selretra.clasesothello.ClasesGenerales.ResultadoLogin;
import com.selretra.spawellness.clasesothello.ClasesGenerales.Spa_FichaTratamientosDevice;
import com.selretra.spawellness.clasesothello.ClasesGenerales.Spa_SalasDevice;
import com.selretra.spawellness.clasesothello.EntornoTablet;
import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceDeviceTest {
    ServidorHotel servidor;
    EntornoTablet Entorno;

    @Before
    public void Arrancar() throws Exception {
        // Port 0 lets the server pick a free port. Pruebas.Entorno wipes the local database and
        // saves the connection to that port as the default.
        servidor = Pruebas.Servidor();
        Entorno = Pruebas.Entorno(servidor);
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /**
     * Reduces each treatment to its id_ficha, keeping the server's order, so whole result lists
     * can be compared with List.of.
     */
    static List<Integer> Fichas(List<Spa_FichaTratamientosDevice> l) {
        List<Integer> r = new ArrayList<>();
        for (Spa_FichaTratamientosDevice t : l)
            r.add(t.id_ficha);
        return r;
    }

    @Test
    public void lasLlamadasDeLaAppDevuelvenLosDatosDelServidor() {
        // An unknown PIN gives the Error code, not an exception.
        CResultadoOthello malo = Entorno.ServicioTablet().LoginApp(9999, Entorno.GetPuestoMac());
        assertEquals(ResultadoLogin.Error.code, malo.ResLoginDevice);

        assertEquals(ResultadoLogin.ok.code, Entorno.ServicioTablet().LoginApp(1234, Entorno.GetPuestoMac()).ResLoginDevice);
        // Conectado logs in again and stores the login in Entorno, which fills UserHeader. Every
        // later call sends that header for the server to identify the user.
        Entorno = Pruebas.Conectado(servidor);
        assertEquals(Integer.valueOf(7), Entorno.UserHeader.ID);
        assertEquals("María López", Entorno.ServicioTablet().DevolverDatosUsuario(Entorno.UserHeader, 7).Nombre);

        List<CnfDeptoHotel> deptos = Entorno.ServicioTablet().GetDepartamentoUsuario(Entorno.UserHeader);
        assertEquals(2, deptos.size());
        assertEquals("SPA", deptos.get(0).Cod_Depto);
        // The server filters rooms by the ID_Depto in the user header, so the current department
        // must be set before GetSalasSpa.
        Entorno.SetDeptoActual(deptos.get(0));
        List<Spa_SalasDevice> salas = Entorno.ServicioTablet().GetSalasSpa(Entorno.UserHeader);
        assertEquals(2, salas.size());
        assertEquals("Sala Rosa", salas.get(1).descripcion);
        assertEquals(10, (int) Entorno.ServicioTablet().GetVersionProtocolo(Entorno.UserHeader));

        // The third argument is a margin in hours around now. Ficha 504 appears only with 12, not
        // with 6. A margin of 0 drops the time filter, which is why it matches the 12-hour list.
        assertEquals(List.of(500, 501, 502), Fichas(Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 1, 6, "")));
        assertEquals(List.of(500, 501, 502, 504), Fichas(Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 1, 12, "")));
        assertEquals(List.of(500, 501, 502, 504), Fichas(Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 1, 0, "")));
        // With a card id the server selects by the client linked to that card instead of by room.
        // The room argument 1 then no longer limits the result.
        assertEquals(List.of(500, 503), Fichas(Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 1, 0, "04:A1:B2:C3")));
        Spa_FichaTratamientosDevice primero = Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 2, 0, "").get(0);
        assertEquals("Ana Pérez", primero.nombre_cliente);
        assertEquals("Sala Rosa", primero.sala);

        assertEquals(1, Entorno.ServicioTablet().SetTratamientoRealizado(Entorno.UserHeader, 501, 1, true, 10));
        // Index 1 of the 6-hour list is ficha 501, the one just marked.
        assertEquals(1, Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 1, 6, "").get(1).realizado);
        // Passing false resets realizado to 0, as checked on the next line. The server does this
        // only when the request carries a realizar value of false.
        assertEquals(1, Entorno.ServicioTablet().SetTratamientoRealizado(Entorno.UserHeader, 501, 1, false, 10));
        assertEquals(0, Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, 1, 6, "").get(1).realizado);
        // An unknown ficha matches no line and returns 0.
        assertEquals(0, Entorno.ServicioTablet().SetTratamientoRealizado(Entorno.UserHeader, 999, 1, true, 10));

        // A document matching no client returns 0. The matching one on the next line links card
        // FF01 to that client.
        assertEquals(0, Entorno.ServicioTablet().AsociarTarjetACliente(Entorno.UserHeader, "00000000A", 1, "FF01"));
        assertEquals(1, Entorno.ServicioTablet().AsociarTarjetACliente(Entorno.UserHeader, "87654321X", 1, "FF01"));
        // Room -1 matches no room, so the two fichas come only through the client now linked to
        // FF01.
        assertEquals(List.of(501, 504), Fichas(Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader, -1, 0, "FF01")));

        // With a HUC that no server user has, the header identifies nobody and the list call comes
        // back empty.
        Entorno.UserHeader.HUC = "otro";
        assertTrue(Entorno.ServicioTablet().GetDepartamentoUsuario(Entorno.UserHeader).isEmpty());
    }

    /**
     * Target type for the generic response parser, with a typed array field.
     */
    public static class ConLista {
        public String[] Nombres;
    }

    @Test
    public void unCampoArrayTipadoSeLlenaConSusElementos() {
        String xml = "<Envelope><Body><PruebaResponse><PruebaResult><Nombres><string>Ana</string><string>Luis</string>"
                + "</Nombres></PruebaResult></PruebaResponse></Body></Envelope>";
        // The parser is expected to fill Nombres with one element per string child, in document
        // order.
        ConLista r = (ConLista) Entorno.ServicioApp().GetResponseHttp("Prueba", new ConLista(), xml);
        assertArrayEquals(new String[]{"Ana", "Luis"}, r.Nombres);
    }
}
