/*
 * STAND-IN for the hotel's SOAP service (interface IServiceDevice, namespace http://tempuri.org/),
 * which can't be had here. A small working replacement on the JDK's own HTTP server: it answers
 * POST /ServiceDevice by its SOAPAction, over http and over https on the same port (self-signed
 * certificate in stubs/servidor.p12, for localhost and 127.0.0.1), from the data file
 * stubs/datos.txt read at start; changes live in memory.
 *
 *   java stubs/src/com/selretra/stubs/ServidorHotel.java 8080 stubs/datos.txt
 */
package com.selretra.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class ServidorHotel {

    public static class Usuario {
        public String pin, codigo, nombre, huc, usuarioPCI, password;
        public int id, rol, hotel, cadena;
        public List<String> aplicaciones = new ArrayList<>();
    }

    public static class Tratamiento {
        public int ficha, linea, minutos, duracion, cliente, sala, idTratamiento, estancia, colectivo, sexo, realizado;
        public String codigo, observaciones, empleado;
    }

    public static class Mensaje {
        public int id, usuario, creador, estado;
        public String aplicacion, titulo, texto;
        public Date envio;
    }

    public final Map<String, Usuario> usuarios = new LinkedHashMap<>();
    public final Map<Integer, String> aplicaciones = new HashMap<>();
    public final List<String[]> departamentos = new ArrayList<>();
    public final List<String[]> salas = new ArrayList<>();
    public final List<String[]> clientes = new ArrayList<>();
    public final List<Tratamiento> tratamientos = new ArrayList<>();
    public final List<Mensaje> mensajes = new ArrayList<>();
    /** Token push vigente por usuario y aplicación ("id|application id"). */
    public final Map<String, String> tokens = new HashMap<>();
    public String passwordPuesto = "";
    public final List<String[]> imagenes = new ArrayList<>();
    public final List<String[]> observaciones = new ArrayList<>();
    public final Map<String, String[]> informes = new HashMap<>();
    public int versionVisor, controlDocumental;
    private final Path ficheros;
    /** Pre-logins vivos: PreToken y su par de claves de sesión; cada uno sirve para un solo login. */
    private final Map<Long, KeyPair> preLogins = new HashMap<>();
    /** Logins PCI fallidos seguidos por usuario; a los tres se bloquea. */
    public final Map<String, Integer> fallos = new HashMap<>();
    private final SecureRandom azar = new SecureRandom();
    public final long arranque = System.currentTimeMillis();

    private final KeyStore almacen;
    private final PrivateKey clavePrivada;
    private final RSAPublicKey clavePublica;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket entrada;

    public ServidorHotel(Path datos) throws Exception {
        for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            if (linea.isBlank() || linea.startsWith("#"))
                continue;
            String[] c = linea.split(";", -1);
            switch (c[0]) {
                case "usuario":
                    Usuario u = new Usuario();
                    u.pin = c[1]; u.id = Integer.parseInt(c[2]); u.codigo = c[3]; u.nombre = c[4];
                    u.rol = Integer.parseInt(c[5]); u.hotel = Integer.parseInt(c[6]); u.cadena = Integer.parseInt(c[7]);
                    u.huc = c[8]; u.usuarioPCI = c[9]; u.password = c[10];
                    u.aplicaciones.addAll(Arrays.asList(c[11].split(",")));
                    usuarios.put(u.pin, u);
                    break;
                case "aplicacion": aplicaciones.put(Integer.parseInt(c[1]), c[2]); break;
                case "departamento": departamentos.add(c); break;
                case "sala": salas.add(c); break;
                case "cliente": clientes.add(c); break;
                case "tratamiento":
                    Tratamiento t = new Tratamiento();
                    t.ficha = Integer.parseInt(c[1]); t.linea = Integer.parseInt(c[2]); t.minutos = Integer.parseInt(c[3]);
                    t.duracion = Integer.parseInt(c[4]); t.cliente = Integer.parseInt(c[5]); t.sala = Integer.parseInt(c[6]);
                    t.idTratamiento = Integer.parseInt(c[7]); t.codigo = c[8]; t.observaciones = c[9];
                    t.estancia = Integer.parseInt(c[10]); t.colectivo = Integer.parseInt(c[11]); t.sexo = Integer.parseInt(c[12]);
                    t.realizado = Integer.parseInt(c[13]); t.empleado = c[14];
                    tratamientos.add(t);
                    break;
                case "mensaje":
                    Mensaje m = new Mensaje();
                    m.id = Integer.parseInt(c[1]); m.usuario = Integer.parseInt(c[2]); m.aplicacion = c[3];
                    m.titulo = c[4]; m.texto = c[5]; m.creador = Integer.parseInt(c[6]);
                    m.envio = new Date(arranque - Long.parseLong(c[7]) * 60000L); m.estado = Integer.parseInt(c[8]);
                    mensajes.add(m);
                    break;
                case "puesto": passwordPuesto = c[1]; break;
                case "imagen": imagenes.add(c); break;
                case "visor": versionVisor = Integer.parseInt(c[1]); break;
                case "observacion": observaciones.add(c); break;
                case "informe": informes.put(c[1], c); break;
                case "controldocumental": controlDocumental = Integer.parseInt(c[1]); break;
                default: throw new IllegalArgumentException("línea desconocida: " + linea);
            }
        }
        ficheros = datos.resolveSibling("ficheros");
        almacen = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(datos.resolveSibling("servidor.p12").toFile())) {
            almacen.load(in, "othello".toCharArray());
        }
        clavePrivada = (PrivateKey) almacen.getKey("servidor", "othello".toCharArray());
        clavePublica = (RSAPublicKey) almacen.getCertificate("servidor").getPublicKey();
    }

    /**
     * Arranca en el puerto dado (0: uno libre), que atiende http y https a la vez, como el
     * servidor del hotel: una conexión que empieza con un saludo TLS (0x16) pasa al servidor https
     * y las demás al http, los dos en puertos internos.
     */
    public ServidorHotel Arrancar(int puerto) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::Atender);
        http.start();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(almacen, "othello".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::Atender);
        https.start();
        entrada = new ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"));
        Hilo(() -> {
            while (!entrada.isClosed()) {
                try {
                    Socket cliente = entrada.accept();
                    Hilo(() -> Pasar(cliente));
                } catch (IOException e) {
                    // cerrado por Parar
                }
            }
        });
        return this;
    }

    private static void Hilo(Runnable r) {
        Thread t = new Thread(r, "ServidorHotel");
        t.setDaemon(true);
        t.start();
    }

    /** Lleva una conexión al servidor http o al https según su primer byte, en los dos sentidos. */
    private void Pasar(Socket cliente) {
        try (Socket c = cliente) {
            InputStream in = c.getInputStream();
            int primero = in.read();
            if (primero < 0)
                return;
            try (Socket s = new Socket("127.0.0.1", (primero == 0x16 ? https : http).getAddress().getPort())) {
                s.getOutputStream().write(primero);
                Hilo(() -> Copiar(in, s));
                Copiar(s.getInputStream(), c);
            }
        } catch (IOException e) {
            // la otra parte cerró
        }
    }

    private static void Copiar(InputStream de, Socket a) {
        try {
            de.transferTo(a.getOutputStream());
            a.shutdownOutput();
        } catch (IOException e) {
            // la otra parte cerró
        }
    }

    /** El puerto que atiende http y https. */
    public int Puerto() { return entrada.getLocalPort(); }

    public void Parar() {
        try {
            entrada.close();
        } catch (IOException e) {
            // ya cerrado
        }
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ServidorHotel s = new ServidorHotel(Paths.get(args.length > 1 ? args[1] : "stubs/datos.txt")).Arrancar(Integer.parseInt(args[0]));
        System.out.println("ServiceDevice en http://127.0.0.1:" + s.Puerto() + "/ServiceDevice y https://127.0.0.1:" + s.Puerto() + "/ServiceDevice");
    }

    // ---------------------------------------------------------------- HTTP y SOAP

    private void Atender(HttpExchange ex) throws java.io.IOException {
        int estado = 200;
        String respuesta;
        try {
            String ruta = ex.getRequestURI().getPath();
            if (ruta.startsWith("/ficheros/")) {
                // los ficheros de stubs/ficheros, solo por GET, como un servidor de ficheros estáticos
                if (!"GET".equals(ex.getRequestMethod())) {
                    ex.sendResponseHeaders(405, -1);
                    ex.close();
                    return;
                }
                Path fichero = ficheros.resolve(ruta.substring(10)).normalize();
                byte[] contenido = fichero.startsWith(ficheros) && Files.isRegularFile(fichero) ? Files.readAllBytes(fichero) : null;
                ex.getResponseHeaders().set("Content-Type", ruta.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8");
                ex.sendResponseHeaders(contenido == null ? 404 : 200, contenido == null ? -1 : contenido.length);
                try (OutputStream out = ex.getResponseBody()) {
                    if (contenido != null)
                        out.write(contenido);
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !ruta.equals("/ServiceDevice")) {
                estado = 404;
                respuesta = "";
            } else {
                String accion = ex.getRequestHeaders().getFirst("SOAPAction");
                String metodo = accion.substring(accion.lastIndexOf('/') + 1).replace("\"", "");
                Map<String, Element> p = Parametros(ex.getRequestBody().readAllBytes());
                respuesta = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + metodo
                        + "Response xmlns=\"http://tempuri.org/\"><" + metodo + "Result>" + Operacion(metodo, p)
                        + "</" + metodo + "Result></" + metodo + "Response></s:Body></s:Envelope>";
            }
        } catch (Exception e) {
            e.printStackTrace();
            estado = 500;
            respuesta = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultstring>"
                    + Xml(String.valueOf(e)) + "</faultstring></s:Fault></s:Body></s:Envelope>";
        }
        byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(estado, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Los parámetros de la operación, por nombre local. */
    private static Map<String, Element> Parametros(byte[] cuerpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(cuerpo));
        Element body = (Element) doc.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
        Map<String, Element> p = new HashMap<>();
        for (Element op : Hijos(body))
            for (Element e : Hijos(op))
                p.put(e.getLocalName(), e);
        return p;
    }

    /** Los elementos hijos por nombre local. */
    private static Map<String, Element> Campos(Element padre) {
        Map<String, Element> campos = new HashMap<>();
        for (Element e : Hijos(padre))
            campos.put(e.getLocalName(), e);
        return campos;
    }

    private static List<Element> Hijos(Element padre) {
        List<Element> l = new ArrayList<>();
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                l.add((Element) n);
        return l;
    }

    private static String Texto(Map<String, Element> p, String nombre) {
        Element e = p.get(nombre);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static int Entero(Map<String, Element> p, String nombre) {
        String t = Texto(p, nombre);
        return t.isEmpty() ? 0 : Integer.parseInt(t);
    }

    static String Xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Un objeto como elementos hijos, en el orden dado; los valores null no se escriben. */
    static String Objeto(Object... camposValores) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < camposValores.length; i += 2)
            if (camposValores[i + 1] != null)
                sb.append('<').append(camposValores[i]).append('>').append(Xml(String.valueOf(camposValores[i + 1])))
                        .append("</").append(camposValores[i]).append('>');
        return sb.toString();
    }

    static String Item(String nombre, String contenido) {
        return "<" + nombre + ">" + contenido + "</" + nombre + ">";
    }

    /** El usuario de la cabecera, por su HUC y su id; null si no hay ninguno. */
    private Usuario UsuarioCabecera(Map<String, Element> p) {
        Element cab = p.get("Usuario");
        if (cab == null)
            return null;
        Map<String, Element> campos = Campos(cab);
        String huc = Texto(campos, "HUC");
        String id = Texto(campos, "ID");
        for (Usuario u : usuarios.values())
            if (u.huc.equals(huc) && String.valueOf(u.id).equals(id))
                return u;
        return null;
    }

    private Integer DeptoCabecera(Map<String, Element> p) {
        String d = Texto(Campos(p.get("Usuario")), "ID_Depto");
        return d.isEmpty() ? null : Integer.valueOf(d);
    }

    // ---------------------------------------------------------------- operaciones

    /** Las operaciones que devuelven un número: 0 es su fallo. */
    static final List<String> OPERACIONES_ENTERAS = Arrays.asList("GetVersionProtocoloUsuarioDevice",
            "SetTratamientoRealizadoUsuarioDevice", "AsociarTarjetAClienteUsuarioDevice", "GrabarDevicePushUsuarioDevice",
            "EliminarDevicePushUsuarioDevice", "GetNotificacionesSinLeerUsuarioDevice", "SetEstadoNotificacionUsuarioDevice",
            "EnviarNotificacionUsuarioDevice", "GetVersionImagesEventViewerUsuarioDevice", "ComprobarControlDocumentalActivadoUsuarioDevice");

    protected String Operacion(String metodo, Map<String, Element> p) throws Exception {
        switch (metodo) {
            case "LoginDevice": return p.containsKey("PreToken") ? LoginPCI(p) : Login(p);
            case "PreLoginDevice": return PreLogin(p);
            case "ComprobarConexionServicioUsuarioDevice":
                return passwordPuesto.equals(Texto(p, "Pass")) && !Texto(p, "Puesto").isEmpty() ? "1" : "0";
            case "GetPublicKeyUsuarioDevice":
                return usuarios.containsKey(Texto(p, "Pin")) ? Xml(ClavePublicaRSAKeyValue()) : "";
        }
        Usuario u = UsuarioCabecera(p);
        if (u == null)
            return OPERACIONES_ENTERAS.contains(metodo) ? "0" : "";
        switch (metodo) {
            case "DevolverDatosUsuarioDevice":
                return Objeto("Codigo", u.codigo, "ID_Cadena", u.cadena, "ID_Rol", u.rol, "ID_Usuario", u.id,
                        "Nombre", u.nombre, "Pin", u.pin, "Usuario", u.usuarioPCI);
            case "GetDepartamentosSPAUsuarioDevice": {
                StringBuilder sb = new StringBuilder();
                for (String[] d : departamentos)
                    if (d[1].equals(String.valueOf(u.id)))
                        sb.append(Item("CnfDeptoHotel", Objeto("Cod_Depto", d[3], "ID_Cadena", u.cadena,
                                "ID_Depto", d[2], "ID_Hotel", u.hotel)));
                return sb.toString();
            }
            case "GetSpaSalasUsuarioDevice": {
                StringBuilder sb = new StringBuilder();
                for (String[] s : salas)
                    if (s[1].equals(String.valueOf(DeptoCabecera(p))))
                        sb.append(Item("Spa_SalasDevice", Objeto("descripcion", s[4], "id_sala", s[2], "sexo", s[3], "zona", s[5])));
                return sb.toString();
            }
            case "GetVersionProtocoloUsuarioDevice":
                for (String[] d : departamentos)
                    if (d[2].equals(String.valueOf(DeptoCabecera(p))))
                        return d[4];
                return "0";
            case "GetTratamientosSpaNowUsuarioDevice":
                return Tratamientos(Entero(p, "id_sala"), Entero(p, "margen"), Texto(p, "id_nfc"));
            case "SetTratamientoRealizadoUsuarioDevice":
                for (Tratamiento t : tratamientos)
                    if (t.ficha == Entero(p, "id_ficha") && t.linea == Entero(p, "id_lin_trata")) {
                        // sin "realizar" (protocolo 9 o anterior) solo se marca como realizado
                        t.realizado = p.containsKey("realizar") && !Boolean.parseBoolean(Texto(p, "realizar")) ? 0 : 1;
                        return "1";
                    }
                return "0";
            case "AsociarTarjetAClienteUsuarioDevice":
                for (String[] c : clientes)
                    if (c[3].equalsIgnoreCase(Texto(p, "data")) && !Texto(p, "id_nfc").isEmpty()) {
                        c[4] = Texto(p, "id_nfc");
                        return "1";
                    }
                return "0";
            case "GrabarDevicePushUsuarioDevice":
                tokens.put(u.id + "|" + Texto(p, "ApplicationID"), Texto(p, "TokenDevice"));
                return "1";
            case "EliminarDevicePushUsuarioDevice":
                tokens.remove(u.id + "|" + Texto(p, "ApplicationID"));
                return "1";
            case "GetNotificacionesAppUsuarioDevice": {
                StringBuilder sb = new StringBuilder();
                for (Mensaje m : MensajesDe(u, Texto(p, "ApplicationID")))
                    sb.append(Item("NotificacionDevice", Mensaje(m)));
                return sb.toString();
            }
            case "GetNotificacionesSinLeerUsuarioDevice": {
                int n = 0;
                for (Mensaje m : MensajesDe(u, Texto(p, "ApplicationID")))
                    if (m.estado == 0)
                        n++;
                return String.valueOf(n);
            }
            case "SetEstadoNotificacionUsuarioDevice": {
                int id = Entero(p, "ID_Notificacion"), cambiados = 0;
                for (Mensaje m : MensajesDe(u, Texto(p, "ApplicationID")))
                    if (id == -1 || m.id == id) {
                        m.estado = Entero(p, "Estado");
                        cambiados++;
                    }
                return id == -1 || cambiados > 0 ? "1" : "0";
            }
            case "EnviarNotificacionUsuarioDevice": {
                String app = aplicaciones.get(Entero(p, "AppNotificacion"));
                int enviados = 0;
                for (Usuario d : usuarios.values())
                    if (app != null && d.aplicaciones.contains(app)) {
                        Mensaje m = new Mensaje();
                        m.id = mensajes.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                        m.usuario = d.id; m.aplicacion = app; m.creador = u.id; m.envio = new Date();
                        m.titulo = Texto(p, "Titulo"); m.texto = Texto(p, "Mensaje");
                        mensajes.add(m);
                        enviados++;
                    }
                return String.valueOf(enviados);
            }
            case "GetVersionImagesEventViewerUsuarioDevice":
                return String.valueOf(versionVisor);
            case "GetVersionesImagenesEventViewerUsuarioDevice": {
                StringBuilder sb = new StringBuilder();
                for (String[] i : imagenes)
                    sb.append(Item("ImageEventViewer", Objeto("ID", i[1], "Nombre", i[2])));
                return sb.toString();
            }
            case "GetImagenEventViewerUsuarioDevice":
                for (String[] i : imagenes)
                    if (i[1].equals(Texto(p, "ID")))
                        return Objeto("Grafico", Base64.getEncoder().encodeToString(Files.readAllBytes(ficheros.resolve(i[3]))),
                                "ID", i[1], "Nombre", i[2]);
                return "";
            case "GetObservacionesHabitacionesUsuarioDevice": {
                java.util.Calendar dia = java.util.Calendar.getInstance();
                StringBuilder sb = new StringBuilder();
                for (String[] o : observaciones) {
                    dia.setTimeInMillis(arranque + Long.parseLong(o[2]) * 86400000L);
                    if (o[1].equals(Texto(p, "Tipo")) && dia.get(java.util.Calendar.DAY_OF_MONTH) == Entero(p, "Dia")
                            && dia.get(java.util.Calendar.MONTH) + 1 == Entero(p, "Mes") && dia.get(java.util.Calendar.YEAR) == Entero(p, "Ano"))
                        sb.append(Item("ObservacionesHabsTablet", Objeto("DescripHab", o[4], "Estado", o[10], "ID_TipHabit", o[5],
                                "NumHabit", o[3], "ObservacionCheckIn", o[7].isEmpty() ? null : o[7],
                                "ObservacionCheckOut", o[8].isEmpty() ? null : o[8], "TipoHabit", o[6], "Zona", o[9])));
                }
                return sb.toString();
            }
            case "GetMethodUsuarioDevice": {
                String[] i = informes.get(Texto(p, "MethodName"));
                return i == null ? "" : Objeto("NombreInforme", i[2], "Resultado", i[3]);
            }
            case "ComprobarControlDocumentalActivadoUsuarioDevice":
                return String.valueOf(controlDocumental);
            default:
                throw new UnsupportedOperationException(metodo);
        }
    }

    private String Login(Map<String, Element> p) {
        Usuario u = usuarios.get(Texto(p, "Pin"));
        if (u == null || Texto(p, "Puesto").isEmpty())
            return Objeto("ResLoginDevice", 1);
        return Objeto("Data", u.huc, "ID_Cadena", u.cadena, "ID_Rol", u.rol, "ResLoginDevice", 0, "Retorno", u.id,
                "WarningMessageTraducible", u.hotel);
    }

    private String PreLogin(Map<String, Element> p) throws Exception {
        if (fallos.getOrDefault(Texto(p, "Name"), 0) >= 3)
            return Objeto("ResultadoLogin", 4);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair sesion = gen.generateKeyPair();
        long preToken = Math.abs(azar.nextLong());
        synchronized (preLogins) {
            preLogins.put(preToken, sesion);
        }
        String claveSesion = RSAKeyValue((RSAPublicKey) sesion.getPublic());
        // la prueba de que responde este servidor: sus bytes y la clave de sesión, firmados
        Signature firma = Signature.getInstance("SHA256withRSA");
        firma.initSign(clavePrivada);
        firma.update(Base64.getDecoder().decode(Texto(p, "RandomBytesBase64")));
        firma.update(claveSesion.getBytes(StandardCharsets.UTF_8));
        return Objeto("HMACSHABase64", Base64.getEncoder().encodeToString(firma.sign()), "PreToken", preToken,
                "PublicSessionKeyBase64", claveSesion, "ResultadoLogin", 0);
    }

    private String LoginPCI(Map<String, Element> p) throws Exception {
        KeyPair sesion;
        synchronized (preLogins) {
            sesion = preLogins.remove(Long.parseLong(Texto(p, "PreToken")));
        }
        Usuario u = null;
        for (Usuario x : usuarios.values())
            if (x.usuarioPCI.equals(Texto(p, "Usuario")))
                u = x;
        if (sesion == null || u == null)
            return Objeto("ResLoginDevice", 1);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, sesion.getPrivate());
        String password = new String(rsa.doFinal(Base64.getDecoder().decode(Texto(p, "PassBase64"))), StandardCharsets.UTF_8);
        if (!password.equals(u.password)) {
            fallos.merge(u.usuarioPCI, 1, Integer::sum);
            return Objeto("ResLoginDevice", 1);
        }
        fallos.remove(u.usuarioPCI);
        rsa.init(Cipher.ENCRYPT_MODE, ClaveDesdeRSAKeyValue(Texto(p, "PublicKeySesionBase64")));
        String hucDevice = Base64.getEncoder().encodeToString(rsa.doFinal(Base64.getDecoder().decode(u.huc)));
        return Objeto("Data", u.codigo, "HUCDevice", hucDevice, "ID_Cadena", u.cadena, "ID_Rol", u.rol, "ResLoginDevice", 0,
                "Retorno", u.id, "WarningMessageTraducible", u.hotel);
    }

    static PublicKey ClaveDesdeRSAKeyValue(String base64) throws Exception {
        String xml = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        String m = xml.substring(xml.indexOf("<Modulus>") + 9, xml.indexOf("</Modulus>"));
        String e = xml.substring(xml.indexOf("<Exponent>") + 10, xml.indexOf("</Exponent>"));
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                new BigInteger(1, Base64.getDecoder().decode(m)), new BigInteger(1, Base64.getDecoder().decode(e))));
    }

    private String Tratamientos(int sala, int margen, String tarjeta) {
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy"), hora = new SimpleDateFormat("HH:mm");
        long ahora = System.currentTimeMillis();
        String cliente = null;
        if (!tarjeta.isEmpty()) {
            for (String[] c : clientes)
                if (c[4].equalsIgnoreCase(tarjeta))
                    cliente = c[1];
            if (cliente == null)
                return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Tratamiento t : tratamientos) {
            long inicio = arranque + t.minutos * 60000L;
            // el día del servidor son las 24 horas alrededor de su arranque
            boolean hoy = Math.abs(t.minutos) < 12 * 60;
            boolean enMargen = margen == 0 || Math.abs(inicio - ahora) <= margen * 3600000L;
            boolean elegido = cliente != null ? cliente.equals(String.valueOf(t.cliente)) : t.sala == sala;
            if (!hoy || !enMargen || !elegido)
                continue;
            String nombre = "", descripcionSala = "";
            for (String[] c : clientes)
                if (c[1].equals(String.valueOf(t.cliente)))
                    nombre = c[2];
            for (String[] s : salas)
                if (s[2].equals(String.valueOf(t.sala)))
                    descripcionSala = s[4];
            sb.append(Item("Spa_FichaTratamientosDevice", Objeto("codtratamiento", t.codigo,
                    "duracion_cli", t.duracion, "duracion_emp", t.duracion, "empleado", t.empleado,
                    "fecha", dia.format(new Date(inicio)), "h_fin_txt", hora.format(new Date(inicio + t.duracion * 60000L)),
                    "h_inicio_txt", hora.format(new Date(inicio)), "id_colectivo", t.colectivo, "id_estancia", t.estancia,
                    "id_ficha", t.ficha, "id_lin_trata", t.linea, "id_sala", t.sala, "id_tratamiento", t.idTratamiento,
                    "margen", margen, "nombre_cliente", nombre, "observaciones", t.observaciones,
                    "realizado", t.realizado, "sala", descripcionSala, "sexo", t.sexo)));
        }
        return sb.toString();
    }

    private List<Mensaje> MensajesDe(Usuario u, String aplicacion) {
        List<Mensaje> l = new ArrayList<>();
        for (Mensaje m : mensajes)
            if (m.usuario == u.id && m.aplicacion.equals(aplicacion) && m.estado != 2)
                l.add(m);
        l.sort((a, b) -> b.envio.compareTo(a.envio));
        return l;
    }

    private String Mensaje(Mensaje m) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String creador = "";
        for (Usuario u : usuarios.values())
            if (u.id == m.creador)
                creador = u.nombre;
        return Objeto("APPLICATION_ID", m.aplicacion, "Estado", m.estado, "FENVIO", iso.format(m.envio),
                "FEnvioFormateada", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(m.envio), "ID_MSJ_PUSH", m.id,
                "ID_USUARIO_CREA", m.creador, "NombreUsuarioCrea", creador, "TEXTO", m.texto, "Titulo", m.titulo);
    }

    /** La clave pública como la guarda ClavePublica: Base64 de un RSAKeyValue XML. */
    public String ClavePublicaRSAKeyValue() {
        return RSAKeyValue(clavePublica);
    }

    static String RSAKeyValue(RSAPublicKey clave) {
        String xml = "<RSAKeyValue><Modulus>" + Base64.getEncoder().encodeToString(SinSigno(clave.getModulus()))
                + "</Modulus><Exponent>" + Base64.getEncoder().encodeToString(SinSigno(clave.getPublicExponent()))
                + "</Exponent></RSAKeyValue>";
        return Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] SinSigno(BigInteger n) {
        byte[] b = n.toByteArray();
        return b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }
}
