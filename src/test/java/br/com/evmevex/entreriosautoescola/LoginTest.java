/*
 * Robolectric tests for the student and instructor logins. Both screens use the same view ids, so
 * one helper types the two fields and taps btnLogin. The outcomes are awaited, either as the next
 * screen through proximaTela or as the latest toast through aguarda. The tests then read what
 * UsuarioDAO, ClienteDAO and InstrutorDAO stored.
 */
package br.com.evmevex.entreriosautoescola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.evmevex.entreriosautoescola.model.ClienteDAO;
import br.com.evmevex.entreriosautoescola.model.InstrutorDAO;
import br.com.evmevex.entreriosautoescola.model.UsuarioDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends TesteApp {

    private static <T extends Activity> T login(Class<T> classe, String login, String segredo) {
        T tela = Robolectric.setupActivity(classe);
        digita(tela, R.id.TelaLoginTVLogin, login);
        digita(tela, R.id.TelaLoginTVSenha, segredo);
        toca(tela, R.id.btnLogin);
        return tela;
    }

    /**
     * For a student, the second field holds the CPF.
     */
    private static TelaLogin loginAluno(String login, String cpf) {
        return login(TelaLogin.class, login, cpf);
    }

    private static TelaLoginInstrutor loginInstrutor(String login, String senha) {
        return login(TelaLoginInstrutor.class, login, senha);
    }

    @Test
    public void studentLoginStoresStudentAndSchoolAndOpensStudentArea() throws Exception {
        // A successful student login stores the student, linked to client 12, and the school's
        // record, then opens TelaEspacodoAluno.
        TelaLogin tela = loginAluno("maria", "52998224725");

        assertEquals(TelaEspacodoAluno.class.getName(), proximaTela(tela).getComponent().getClassName());
        assertEquals("Maria da Conceição Araújo", new UsuarioDAO(tela).obter().getNome());
        assertEquals(12, new UsuarioDAO(tela).obter().getId_Cliente());
        assertEquals("Entre Rios Autoescola", new ClienteDAO(tela).obter().getNome());
    }

    @Test
    public void studentLoginRefusals() throws Exception {
        // An unknown login and a wrong CPF produce different toasts, so the two cases can be told
        // apart.
        loginAluno("ninguem", "52998224725");
        aguarda(() -> "Usuario nao encontrado.".equals(ShadowToast.getTextOfLatestToast()));

        loginAluno("maria", "11144477735");
        aguarda(() -> "Acesso negado.".equals(ShadowToast.getTextOfLatestToast()));

        // An empty second field is refused with an alert rather than a toast.
        TelaLogin tela = loginAluno("maria", "");
        assertEquals(tela.getString(R.string.msg_preencha_login_e_senha_corretamente),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        toca(tela, R.id.btnAcessosemLogin);
        assertEquals(Tela1Promocao.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());

        // Recuperar accepts a null view and only reports that the feature is in development.
        tela.Recuperar(null);
        assertEquals("Em Desenvolvimento...", ShadowToast.getTextOfLatestToast());

        // With the network off the refusal happens up front: downloadTask stays null and no
        // student is stored.
        semRede();
        tela = loginAluno("maria", "52998224725");
        assertEquals(tela.getString(R.string.msn_conecte_se_a_internet_para_entrar),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(tela.downloadTask);
        assertNull(new UsuarioDAO(tela).obter());
    }

    @Test
    public void instructorLoginOpensScheduleAndIsRemembered() throws Exception {
        // A successful instructor login opens the schedule page for instructor 7 and keeps the
        // credentials in InstrutorDAO.
        TelaLoginInstrutor tela = loginInstrutor("joao", "segredo");

        Intent agenda = proximaTela(tela);
        assertEquals(TelaExibeWebView.class.getName(), agenda.getComponent().getClassName());
        assertEquals("http://servidor-app.example/framework/webservice/app/instrutorAulas.php?idInstrutor=7",
                agenda.getStringExtra("url"));
        assertEquals("segredo", new InstrutorDAO(tela).obter().getSenha());

        // A new login screen finds the stored instructor, goes straight to the same schedule URL
        // and finishes, so the form is skipped.
        TelaLoginInstrutor deNovo = Robolectric.setupActivity(TelaLoginInstrutor.class);
        assertEquals(agenda.getStringExtra("url"), shadowOf(deNovo).getNextStartedActivity().getStringExtra("url"));
        assertEquals(true, deNovo.isFinishing());
    }

    @Test
    public void instructorLoginRefusals() throws Exception {
        loginInstrutor("joao", "errada");
        aguarda(() -> "Acesso negado.".equals(ShadowToast.getTextOfLatestToast()));

        // An empty login is refused with the message specific to instructors, and nothing is
        // stored.
        TelaLoginInstrutor tela = loginInstrutor("", "segredo");
        assertEquals(tela.getString(R.string.msg_preencha_login_e_senha_corretamente_instrutor),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(new InstrutorDAO(tela).obter());
    }
}
