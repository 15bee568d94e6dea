/*
 * Each request goes to atender, which returns the push image file as it is. Any other request has
 * its query and form parameters merged, and the synchronized responder chooses a reply by path; an
 * unknown path gets 404 and an exception while answering gets 500. Data lines are split on tabs,
 * with the record kind in the first field. Nothing clears the static lists, so messages, sign-ups
 * and delivered pushes carry over between tests in one JVM. A push is marked as delivered per
 * device and push id, so each device gets each push once.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the school's web service (the hosts that stubs/hosts points at this machine): a
 * small HTTP server on 127.0.0.1:80 that answers the app's endpoints from the records in
 * dados.txt beside it, and keeps what the app sends (messages, sign-ups, push deliveries and
 * actions) in memory.
 */
public class ServidorEscola {
    private static final Path PASTA = Paths.get("stubs", "webservice");
    private static final String APP = "/framework/webservice/app/";

    private static HttpServer servidor;
    private static final List<String[]> registros = new ArrayList<String[]>();
    /** Fale com o diretor messages: idCliente, nome, email, assunto, mensagem, token. */
    public static final List<String[]> mensagens = new ArrayList<String[]>();
    /** Promotion sign-ups: idCliente, nome, email, cpf, endereco, data_nascimento, telefone, cidade, premio. */
    public static final List<String[]> cadastros = new ArrayList<String[]>();
    /** Push actions: acao, idDispositivo, clientes_pushs_id. */
    public static final List<String[]> acoesPush = new ArrayList<String[]>();
    private static final Set<String> entregues = new HashSet<String>();

    /** Starts the server once per JVM. */
    public static synchronized void iniciar() throws IOException {
        if (servidor != null) {
            return;
        }
        for (String linha : Files.readAllLines(PASTA.resolve("dados.txt"), StandardCharsets.UTF_8)) {
            if (!linha.isEmpty() && !linha.startsWith("#")) {
                registros.add(linha.split("\t"));
            }
        }
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        servidor.createContext("/", ServidorEscola::atender);
        servidor.start();
    }

    private static void atender(HttpExchange troca) throws IOException {
        if (troca.getRequestURI().getPath().equals(APP + "pushs/imagem.png")) {
            enviar(troca, Files.readAllBytes(PASTA.resolve("imagem.png")));
            return;
        }
        String resposta;
        try {
            Map<String, String> p = parametros(troca.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            if ("POST".equals(troca.getRequestMethod())) {
                // The body's charset is the one its Content-Type names, else HTTP/1.1's default.
                String tipo = String.valueOf(troca.getRequestHeaders().getFirst("Content-Type"));
                int i = tipo.toLowerCase().indexOf("charset=");
                Charset charset = i < 0 ? StandardCharsets.ISO_8859_1 : Charset.forName(tipo.substring(i + 8).split(";")[0].trim());
                InputStream corpo = troca.getRequestBody();
                p.putAll(parametros(new String(corpo.readAllBytes(), charset), charset));
            }
            resposta = responder(troca.getRequestURI().getPath(), p);
        } catch (Exception e) {
            e.printStackTrace();
            troca.sendResponseHeaders(500, -1);
            troca.close();
            return;
        }
        if (resposta == null) {
            troca.sendResponseHeaders(404, -1);
            troca.close();
            return;
        }
        enviar(troca, resposta.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized String responder(String caminho, Map<String, String> p) throws Exception {
        switch (caminho) {
            case APP + "usuarioLogin.php":
                return login("aluno", p.get("login"), p.get("cpf"), p);
            case APP + "instrutorLogin.php":
                return login("instrutor", p.get("login"), p.get("senha"), p);
            case APP + "faleComODiretor/falecomdiretor.php":
                mensagens.add(new String[] {p.get("idCliente"), p.get("nome"), p.get("email"), p.get("assunto"),
                        p.get("mensagem"), p.get("token")});
                return "1";
            case APP + "promocao/cadastroPromocao.php":
                return cadastroPromocao(p);
            case APP + "pushs/verificaPush.php":
                return verificaPush(p.get("idDispositivo"), p.get("idCliente"));
            case APP + "pushs/registraAcaoPush.php":
                acoesPush.add(new String[] {p.get("acao"), p.get("idDispositivo"), p.get("clientes_pushs_id")});
                return "1";
            default:
                return null;
        }
    }

    /** 1 with the person and the school; 2 when no one has that login; 3 when the rest is wrong. */
    private static String login(String tipo, String login, String segredo, Map<String, String> p) throws Exception {
        String[] pessoa = null;
        for (String[] r : registros) {
            if (r[0].equals(tipo) && r[3].equals(login)) {
                pessoa = r;
            }
        }
        if (pessoa == null) {
            return new JSONObject().put("retorno", 2).toString();
        }
        String[] escola = escola(p.get("idCliente"));
        if (!pessoa[4].equals(segredo) || escola == null || !pessoa[2].equals(escola[1])
                || !escola[2].equals(p.get("token"))) {
            return new JSONObject().put("retorno", 3).toString();
        }
        JSONObject usuario = new JSONObject().put("id", pessoa[1]).put("nome", pessoa[5]).put("email", pessoa[6]);
        if (tipo.equals("aluno")) {
            usuario.put("id_cliente", pessoa[2]).put("cpf", pessoa[4]).put("renach", pessoa[7]).put("telefone", pessoa[8]);
        } else {
            usuario.put("senha", pessoa[4]);
        }
        JSONObject cliente = new JSONObject().put("id", escola[1]).put("nome", escola[3]).put("email", escola[4])
                .put("telefone", escola[5]);
        return new JSONObject().put("retorno", 1).put("usuario", usuario).put("cliente", cliente).toString();
    }

    /** 1 when it registers the person; 2 when the e-mail is registered already; 3 for an unknown school. */
    private static String cadastroPromocao(Map<String, String> p) {
        if (escola(p.get("idCliente")) == null) {
            return "3";
        }
        for (String[] c : cadastros) {
            if (c[2].equalsIgnoreCase(p.get("email"))) {
                return "2";
            }
        }
        cadastros.add(new String[] {p.get("idCliente"), p.get("nome"), p.get("email"), p.get("cpf"), p.get("endereco"),
                p.get("data_nascimento"), p.get("telefone"), p.get("cidade"), p.get("premio")});
        return "1";
    }

    /** The school's next push that this device has not had yet, or retorno 0. */
    private static String verificaPush(String idDispositivo, String idCliente) throws Exception {
        for (String[] r : registros) {
            if (r[0].equals("push") && r[2].equals(idCliente) && entregues.add(idDispositivo + "/" + r[1])) {
                JSONObject push = new JSONObject().put("id", r[1]).put("titulo", r[4]).put("conteudo", r[5]);
                JSONObject campanha = new JSONObject().put("clientes_pushs_tipos_id", r[3]).put("midia", r[6])
                        .put("link", r[7]).put("texto", r[8]);
                JSONObject noticia = new JSONObject().put("id", r[9]).put("link", r[7]);
                return new JSONObject().put("retorno", 1).put("push", push).put("campanha", campanha)
                        .put("noticia", noticia).toString();
            }
        }
        return new JSONObject().put("retorno", 0).toString();
    }

    private static String[] escola(String id) {
        for (String[] r : registros) {
            if (r[0].equals("escola") && r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, String> parametros(String texto, Charset charset) {
        Map<String, String> p = new HashMap<String, String>();
        if (texto != null && !texto.isEmpty()) {
            for (String par : texto.split("&")) {
                String[] chaveValor = par.split("=", 2);
                p.put(URLDecoder.decode(chaveValor[0], charset),
                        chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], charset) : "");
            }
        }
        return p;
    }

    private static void enviar(HttpExchange troca, byte[] corpo) throws IOException {
        troca.sendResponseHeaders(200, corpo.length);
        OutputStream saida = troca.getResponseBody();
        saida.write(corpo);
        saida.close();
    }
}
