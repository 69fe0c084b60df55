// Stand-in for the game server (binary side): internal affairs. The departments 吏部 (1), 户部 (2)
// and 礼部 (3) with their levels, level-up cooldowns and heads; the player's civil officers; three
// candidates a day; the 六部俸禄 that pays their salaries; the tables of 25361. Every reply starts
// [byte result][UTF message] (25361 only the byte); a refusal sends a nonzero result and its reason.
// 25344 overview ← [short 0] → byte n, n × [byte id][UTF name][byte unlock level][byte level]
//   [long head][byte flag][int cooldown s left][int appointed at, s].
// 25345 base info ← [] → [byte refresh hour][short refreshes today][short price A][short price B]
//   OFFICERS CANDIDATES. The day's first refresh is free (both prices 0); later ones cost price A
//   jade (choice 0) or price B gold (choice 1), rising with each refresh.
// 25346 level-up ← [byte department][byte 2 jade / 1 gold] → [byte department][byte level]
//   [int cooldown s] RECORD; the price and cooldown are the current level's row of 25361.
// 25347 refresh ← [byte choice] → [short refreshes][short price A][short price B] CANDIDATES RECORD.
// 25348 appoint ← [byte department][byte 1 appoint / 2 dismiss][long officer] → [byte department]
//   [byte action][long officer][byte level][int exp][int exp time][byte loyalty][int decay time]
//   [int appointed at]. The officer must be free of tasks and other posts, the post free; a head
//   is not dismissed within APPOINT_COOLDOWN s of the appointment.
// 25349 control ← [byte action][long id]: 0 recruit candidate id, 1 dismiss an officer free of posts
//   and tasks, 2 pay an officer's salary, 3 (id -1) pay every unpaid one → [byte action][long id],
//   then 0, 1: OFFICERS; 2: [byte loyalty][byte paid]; 3: byte n, n × [long id][byte loyalty]
//   [byte paid]. A salary adds 5 loyalty; a refusal has result -1.
// 25351 reward ← [short item][short count][long role][long officer] → RECORD [long role]
//   [long officer][byte loyalty]; each item adds its loyalty (REWARDS), up to 100.
// 25361 tables ← [byte 0] → as SkillTable reads them (levels 1 to 5 of each department).
// OFFICERS = byte n, n × [long id][short portrait][UTF name][byte level][byte loyalty][int exp]
//   [int exp time][int decay time][byte n][short job]×n[byte n][short skill]×n[short special]
//   [short department held][int task][byte paid today][short salary].
// CANDIDATES = byte n, n × [long id][short portrait][UTF name][byte level][byte n][short job]×n
//   [byte n][short skill]×n[short special][byte recruited][short salary].
// RECORD = [int gold][int jade][byte n], n × [short item][int count held].
package stubserver;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InternalAffairs
{
	public static final byte TYPE_A = 1, TYPE_B = 2, TYPE_C = 3;
	static final String[] NAMES = {"吏部", "户部", "礼部"};
	static final String[] POSTS = {"吏部郎中", "户部郎中", "礼部郎中"};
	static final int[] ICONS = {12341, 12342, 12340};
	static final int LEVELS = 5;
	/** Reward item id (元宝), loyalty each adds, count a new player holds. */
	static final int[][] REWARDS = {{399, 1, 100}};
	static final String[] OFFICER_NAMES = {"张文远", "李伯言", "王子安", "赵元礼", "刘景和", "陈仲明", "周彦博", "吴子敬",
			"郑怀德", "孙思远"};
	/** Named entries of 25361: id, name, description, colour, type, value, task category, its value. */
	static final Object[][] ENTRIES = {
			{1, "普通", "", 0xFFFFFF, 0, 0, 0, 0}, {2, "优秀", "", 0x00FF00, 0, 0, 0, 0},
			{3, "精良", "", 0x3399FF, 0, 0, 0, 0}, {4, "史诗", "", 0x9932CD, 0, 0, 0, 0},
			{11, "京城", "", 0xFFFFFF, 0, 0, 0, 0}, {12, "江南", "", 0xFFFFFF, 0, 0, 0, 0},
			{13, "塞北", "", 0xFFFFFF, 0, 0, 0, 0}, {21, "平原", "", 0xFFFFFF, 0, 0, 0, 0},
			{22, "山地", "", 0xFFFFFF, 0, 0, 0, 0}, {23, "水乡", "", 0xFFFFFF, 0, 0, 0, 0},
			{31, "安抚", "", 0xFFFFFF, 0, 0, 0, 0}, {32, "巡查", "", 0xFFFFFF, 0, 0, 0, 0},
			{33, "修缮", "", 0xFFFFFF, 0, 0, 0, 0}, {41, "文才", "", 0xFFFFFF, 0, 0, 0, 0},
			{42, "口才", "", 0xFFFFFF, 0, 0, 0, 0}, {43, "算学", "", 0xFFFFFF, 0, 0, 0, 0},
			{101, "书生", "饱读诗书，委派时每级加成1%", 0x00BFFF, 0, 1, 0, 0},
			{102, "谋士", "足智多谋，委派时每级加成2%", 0xFF8C00, 0, 2, 0, 0},
			{103, "御史", "明察秋毫，委派时每级加成1%", 0xFF4040, 0, 1, 0, 0},
			{104, "商贾", "精于算计，委派时每级加成1%", 0x00FF7F, 0, 1, 0, 0},
			{201, "博学", "满足文才要求，经验加成10%", 0xFFFFFF, 41, 10, 1, 5},
			{202, "善辩", "满足口才要求，经验加成5%", 0xFFFFFF, 42, 5, 2, 5},
			{203, "精算", "满足算学要求，经验加成5%", 0xFFFFFF, 43, 5, 3, 5},
			{204, "勤勉", "经验加成20%", 0xFFFFFF, 0, 20, 0, 0},
			{205, "仁厚", "满足口才要求，优秀任务加成10%", 0xFFFFFF, 42, 0, 2, 10},
			{206, "干练", "满足文才要求，精良任务加成10%", 0xFFFFFF, 41, 0, 3, 10},
			{301, "踏山", "擅长山地", 0xFFFFFF, 22, 0, 0, 0}, {302, "通水", "擅长水乡", 0xFFFFFF, 23, 0, 0, 0},
			{303, "抚民", "擅长安抚", 0xFFFFFF, 31, 0, 0, 0}, {304, "明察", "擅长巡查", 0xFFFFFF, 32, 0, 0, 0},
			{501, "赈济灾民", "", 0xFFFFFF, 12, 0, 0, 0}, {502, "巡视边关", "", 0xFFFFFF, 13, 0, 0, 0},
			{503, "修缮宫殿", "", 0xFFFFFF, 11, 0, 0, 0}, {504, "清查账目", "", 0xFFFFFF, 11, 0, 0, 0}};
	/** The farm's seeds (PageMeta): id, name, yield, count, price, item. */
	static final Object[][] SEEDS = {{1, "小麦种子", 100, 2, 50, 301}, {2, "稻谷种子", 200, 2, 120, 302}};
	/** The farm's care items (PageDefs): id, name, list, effect, seconds, count, currency, price, price 2, item. */
	static final Object[][] CARE = {{11, "化肥", 1, 10, 600, 1, 1, 20, 0, 311}, {12, "杀虫剂", 2, 10, 600, 1, 1, 20, 0, 312},
			{13, "清水", 3, 10, 600, 1, 2, 5, 10, 313}};
	static final int SHORT_COOLDOWN = 600, BATCH = 10, HOUR_COOLDOWN = 3600, LOYALTY_LOSS = 1, APPOINT_COOLDOWN = 7200;

	/** The stand-in of the server started last (one a run), for the tests. */
	public static InternalAffairs registered;

	public static class Department
	{
		public int level = 1;
		public int unlockLevel = 1;
		public long head;
		/** Server time in ms when the level-up cooldown ends, and in s when the head was appointed. */
		public long cooldownEnd;
		public int appointedAt;
	}

	public static class Officer
	{
		public long id;
		public int portrait;
		public String name;
		public int level;
		public int loyalty = 60;
		public int exp;
		public int time = now();
		public int[] jobs;
		public int[] skills;
		public int special;
		/** The department whose head the officer is, 0 none; the task the officer is on, 0 none. */
		public int department;
		public int task;
		public boolean paid;
		public int salary;
		public boolean recruited;
	}

	final State state;
	/** The role the departments and officers belong to. */
	long roleId = -1;
	long day;
	int made;
	int refreshes;
	/** The 六部俸禄 that pays salaries. */
	public int salaryStock;
	public final Department[] departments = new Department[3];
	public final List<Officer> officers = new ArrayList<Officer>();
	public final List<Officer> candidates = new ArrayList<Officer>();

	InternalAffairs(State state)
	{
		this.state = state;
	}

	static int now()
	{
		return (int)(System.currentTimeMillis() / 1000);
	}

	static void register(GameServer server)
	{
		final InternalAffairs affairs = new InternalAffairs(server.state);
		registered = affairs;
		server.on((short)25344, (session, in, out) -> affairs.overview(out));
		server.on((short)25345, (session, in, out) -> affairs.baseInfo(out));
		server.on((short)25346, (session, in, out) -> affairs.levelUp(in.readByte(), in.readByte(), out));
		server.on((short)25347, (session, in, out) -> affairs.refresh(in.readByte(), out));
		server.on((short)25348, (session, in, out) -> affairs.appoint(in.readByte(), in.readByte(), in.readLong(), out));
		server.on((short)25349, (session, in, out) -> affairs.control(in.readByte(), in.readLong(), out));
		server.on((short)25351, (session, in, out) -> affairs.reward(in.readShort(), in.readShort(), in.readLong(),
				in.readLong(), out));
		server.on((short)25361, (session, in, out) -> affairs.tables(out));
	}

	/** Starts the signed-in role's affairs anew at its next request. */
	public void reset()
	{
		roleId = -1;
	}

	/** The signed-in role's affairs: a new role starts with two officers, one heading 礼部. */
	public void ready()
	{
		if (roleId != state.roleId)
		{
			roleId = state.roleId;
			made = 0;
			salaryStock = 2000;
			officers.clear();
			for (int i = 0; i < departments.length; i++)
				departments[i] = new Department();
			for (int[] reward : REWARDS)
				state.items.putIfAbsent(reward[0], reward[2]);
			officers.add(make(3));
			officers.add(make(2));
			officers.get(0).department = TYPE_C;
			departments[TYPE_C - 1].head = officers.get(0).id;
			day = -1;
		}
		long today = System.currentTimeMillis() / 86400000L;
		if (day != today)
		{
			day = today;
			refreshes = 0;
			for (Officer officer : officers)
				officer.paid = false;
			newCandidates();
		}
	}

	Officer make(int level)
	{
		int k = made++;
		Officer officer = new Officer();
		officer.id = roleId * 1000 + k + 1;
		officer.name = OFFICER_NAMES[k % OFFICER_NAMES.length];
		officer.portrait = 1 + k % 6;
		officer.level = level;
		officer.jobs = k % 3 == 0 ? new int[] {101 + k % 4, 101 + (k + 1) % 4} : new int[] {101 + k % 4};
		officer.skills = new int[] {201 + k % 6};
		officer.special = 301 + k % 4;
		officer.salary = 100 + 20 * level;
		return officer;
	}

	void newCandidates()
	{
		candidates.clear();
		for (int i = 0; i < 3; i++)
			candidates.add(make(1 + made % 5));
	}

	public Officer officer(long id)
	{
		for (Officer officer : officers)
			if (officer.id == id)
				return officer;
		return null;
	}

	static int maxOfficers(int level)
	{
		return 2 + level;
	}

	static int cooldownMinutes(int level)
	{
		return 20 * level;
	}

	static int jadePrice(int level)
	{
		return 10 * level;
	}

	static int goldPrice(int level)
	{
		return 1000 * level;
	}

	static String effect(int department, int level)
	{
		return department == TYPE_A ? "文官上限" + maxOfficers(level) + "人"
				: department == TYPE_B ? "种植园" + (level + 1) + "块" : "委派成功率+" + 5 * level + "%";
	}

	void overview(DataOutputStream out) throws IOException
	{
		ready();
		out.writeByte(0);
		out.writeUTF("");
		out.writeByte(departments.length);
		for (int i = 0; i < departments.length; i++)
		{
			Department department = departments[i];
			out.writeByte(i + 1);
			out.writeUTF(NAMES[i]);
			out.writeByte(department.unlockLevel);
			out.writeByte(department.level);
			out.writeLong(department.head);
			out.writeByte(i + 1 == TYPE_A && refreshes == 0 ? 1 : 0);
			out.writeInt((int)Math.max(0, (department.cooldownEnd - System.currentTimeMillis() + 999) / 1000));
			out.writeInt(department.head == 0 ? 0 : department.appointedAt);
		}
	}

	void baseInfo(DataOutputStream out) throws IOException
	{
		ready();
		out.writeByte(0);
		out.writeUTF("");
		out.writeByte(12);
		writePrices(out);
		writeOfficers(out);
		writeCandidates(out);
	}

	void writePrices(DataOutputStream out) throws IOException
	{
		out.writeShort(refreshes);
		out.writeShort(refreshes == 0 ? 0 : 10 * refreshes);
		out.writeShort(refreshes == 0 ? 0 : 500 * refreshes);
	}

	public void writeOfficers(DataOutputStream out) throws IOException
	{
		out.writeByte(officers.size());
		for (Officer officer : officers)
		{
			out.writeLong(officer.id);
			out.writeShort(officer.portrait);
			out.writeUTF(officer.name);
			out.writeByte(officer.level);
			out.writeByte(officer.loyalty);
			out.writeInt(officer.exp);
			out.writeInt(officer.time);
			out.writeInt(officer.time);
			writeIds(officer.jobs, out);
			writeIds(officer.skills, out);
			out.writeShort(officer.special);
			out.writeShort(officer.department);
			out.writeInt(officer.task);
			out.writeByte(officer.paid ? 1 : 0);
			out.writeShort(officer.salary);
		}
	}

	/** The officer's level, exp and loyalty, as 25348 and the task award send them. */
	public void writeOfficerState(Officer officer, DataOutputStream out) throws IOException
	{
		out.writeByte(officer.level);
		out.writeInt(officer.exp);
		out.writeInt(officer.time);
		out.writeByte(officer.loyalty);
		out.writeInt(officer.time);
	}

	void writeCandidates(DataOutputStream out) throws IOException
	{
		out.writeByte(candidates.size());
		for (Officer candidate : candidates)
		{
			out.writeLong(candidate.id);
			out.writeShort(candidate.portrait);
			out.writeUTF(candidate.name);
			out.writeByte(candidate.level);
			writeIds(candidate.jobs, out);
			writeIds(candidate.skills, out);
			out.writeShort(candidate.special);
			out.writeByte(candidate.recruited ? 1 : 0);
			out.writeShort(candidate.salary);
		}
	}

	static void writeIds(int[] ids, DataOutputStream out) throws IOException
	{
		out.writeByte(ids.length);
		for (int id : ids)
			out.writeShort(id);
	}

	public void writeRecord(DataOutputStream out) throws IOException
	{
		out.writeInt(state.gold);
		out.writeInt(state.jade);
		out.writeByte(state.items.size());
		for (Map.Entry<Integer, Integer> item : state.items.entrySet())
		{
			out.writeShort(item.getKey());
			out.writeInt(item.getValue());
		}
	}

	static void refuse(DataOutputStream out, int result, String message) throws IOException
	{
		out.writeByte(result);
		out.writeUTF(message);
	}

	void levelUp(int id, int payType, DataOutputStream out) throws IOException
	{
		ready();
		if (id < 1 || id > departments.length)
		{
			refuse(out, 1, "没有这个部门");
			return;
		}
		Department department = departments[id - 1];
		int jade = jadePrice(department.level), gold = goldPrice(department.level);
		if (department.cooldownEnd > System.currentTimeMillis())
			refuse(out, 1, "部门升级冷却中");
		else if (department.level >= LEVELS)
			refuse(out, 1, "部门已满级");
		else if (payType == 2 ? state.jade < jade : state.gold < gold)
			refuse(out, 1, payType == 2 ? "玉石不足" : "黄金不足");
		else
		{
			if (payType == 2)
				state.jade -= jade;
			else
				state.gold -= gold;
			department.cooldownEnd = System.currentTimeMillis() + cooldownMinutes(department.level) * 60000L;
			department.level++;
			refuse(out, 0, NAMES[id - 1] + "升至" + department.level + "级");
			out.writeByte(id);
			out.writeByte(department.level);
			out.writeInt(cooldownMinutes(department.level - 1) * 60);
			writeRecord(out);
		}
	}

	void refresh(int choice, DataOutputStream out) throws IOException
	{
		ready();
		int jade = 10 * refreshes, gold = 500 * refreshes;
		if (refreshes > 0 && (choice == 0 ? state.jade < jade : state.gold < gold))
		{
			refuse(out, 1, choice == 0 ? "玉石不足" : "黄金不足");
			return;
		}
		if (refreshes > 0 && choice == 0)
			state.jade -= jade;
		else if (refreshes > 0)
			state.gold -= gold;
		refreshes++;
		newCandidates();
		refuse(out, 0, "文官列表已刷新");
		writePrices(out);
		writeCandidates(out);
		writeRecord(out);
	}

	void appoint(int id, int action, long officerId, DataOutputStream out) throws IOException
	{
		ready();
		Officer officer = officer(officerId);
		Department department = id < 1 || id > departments.length ? null : departments[id - 1];
		if (officer == null || department == null)
			refuse(out, 1, "没有这名文官");
		else if (action == 2 && officer.department != id)
			refuse(out, 1, officer.name + "不是" + POSTS[id - 1]);
		else if (action == 2 && now() - department.appointedAt < APPOINT_COOLDOWN)
			refuse(out, 1, "任命后2小时内不能更换");
		else if (action == 1 && officer.task > 0)
			refuse(out, 1, officer.name + "正在执行任务");
		else if (action == 1 && officer.department > 0)
			refuse(out, 1, officer.name + "已任" + POSTS[officer.department - 1]);
		else if (action == 1 && department.head != 0)
			refuse(out, 1, "请先解除现任" + POSTS[id - 1]);
		else
		{
			officer.department = action == 1 ? id : 0;
			department.head = action == 1 ? officerId : 0;
			if (action == 1)
				department.appointedAt = now();
			refuse(out, 0, officer.name + (action == 1 ? "已任" : "已卸任") + POSTS[id - 1]);
			out.writeByte(id);
			out.writeByte(action);
			out.writeLong(officerId);
			writeOfficerState(officer, out);
			out.writeInt(action == 1 ? department.appointedAt : 0);
		}
	}

	void control(int action, long id, DataOutputStream out) throws IOException
	{
		ready();
		Officer officer = officer(id);
		if (action == 0)
		{
			Officer candidate = null;
			for (Officer each : candidates)
				if (each.id == id)
					candidate = each;
			if (candidate == null || candidate.recruited)
				refuse(out, -1, "该文官已被招募");
			else if (officers.size() >= maxOfficers(departments[TYPE_A - 1].level))
				refuse(out, -1, "文官已满，请先升级吏部");
			else
			{
				candidate.recruited = true;
				Officer recruit = new Officer();
				recruit.id = candidate.id;
				recruit.portrait = candidate.portrait;
				recruit.name = candidate.name;
				recruit.level = candidate.level;
				recruit.jobs = candidate.jobs;
				recruit.skills = candidate.skills;
				recruit.special = candidate.special;
				recruit.salary = candidate.salary;
				officers.add(recruit);
				answer(out, candidate.name + "已招募", action, id);
				writeOfficers(out);
			}
		}
		else if (action == 1)
		{
			if (officer == null || officer.department > 0 || officer.task > 0)
				refuse(out, -1, "该文官当前不能解雇");
			else
			{
				officers.remove(officer);
				answer(out, officer.name + "已解雇", action, id);
				writeOfficers(out);
			}
		}
		else if (action == 2)
		{
			if (officer == null || officer.paid)
				refuse(out, -1, "今日已发放");
			else if (salaryStock < officer.salary)
				refuse(out, -1, "六部俸禄不足");
			else
			{
				pay(officer);
				answer(out, "已发放俸禄" + officer.salary + "株", action, id);
				out.writeByte(officer.loyalty);
				out.writeByte(1);
			}
		}
		else
		{
			List<Officer> unpaid = new ArrayList<Officer>();
			int total = 0;
			for (Officer each : officers)
				if (!each.paid)
				{
					unpaid.add(each);
					total += each.salary;
				}
			if (unpaid.isEmpty())
				refuse(out, -1, "今日俸禄均已发放");
			else if (salaryStock < total)
				refuse(out, -1, "六部俸禄不足");
			else
			{
				answer(out, "已发放俸禄" + total + "株", action, id);
				out.writeByte(unpaid.size());
				for (Officer each : unpaid)
				{
					pay(each);
					out.writeLong(each.id);
					out.writeByte(each.loyalty);
					out.writeByte(1);
				}
			}
		}
	}

	void pay(Officer officer)
	{
		salaryStock -= officer.salary;
		officer.paid = true;
		officer.loyalty = Math.min(100, officer.loyalty + 5);
	}

	static void answer(DataOutputStream out, String message, int action, long id) throws IOException
	{
		refuse(out, 0, message);
		out.writeByte(action);
		out.writeLong(id);
	}

	void reward(int item, int count, long roleId, long officerId, DataOutputStream out) throws IOException
	{
		ready();
		Officer officer = officer(officerId);
		int gain = 0;
		for (int[] reward : REWARDS)
			if (reward[0] == item)
				gain = reward[1];
		Integer held = state.items.get(item);
		if (officer == null || gain == 0)
			refuse(out, 1, "无法赏赐");
		else if (count < 1 || held == null || held < count)
			refuse(out, 1, "道具不足");
		else if (officer.loyalty >= 100)
			refuse(out, 1, officer.name + "忠诚已满");
		else
		{
			state.items.put(item, held - count);
			officer.loyalty = Math.min(100, officer.loyalty + gain * count);
			refuse(out, 0, officer.name + "忠诚升至" + officer.loyalty);
			writeRecord(out);
			out.writeLong(roleId);
			out.writeLong(officerId);
			out.writeByte(officer.loyalty);
		}
	}

	void tables(DataOutputStream out) throws IOException
	{
		out.writeByte(0);
		out.writeByte(NAMES.length);
		for (int i = 0; i < NAMES.length; i++)
		{
			int id = i + 1;
			out.writeShort(id);
			out.writeUTF(NAMES[i]);
			out.writeUTF(POSTS[i]);
			out.writeByte(0);
			out.writeByte(LEVELS);
			for (int level = 1; level <= LEVELS; level++)
			{
				out.writeByte(level);
				if (id == TYPE_C)
				{
					out.writeByte(5 * level);
					out.writeByte(cooldownMinutes(level));
				}
				else
				{
					out.writeByte(id == TYPE_A ? maxOfficers(level) : level + 1);
					out.writeByte(id == TYPE_B && level <= SEEDS.length ? level : 0);
					out.writeShort(cooldownMinutes(level));
				}
				out.writeShort(jadePrice(level));
				out.writeShort(goldPrice(level));
				if (id == TYPE_C)
					out.writeShort(0);
				out.writeUTF(effect(id, level));
			}
		}
		out.writeShort(ENTRIES.length);
		for (Object[] entry : ENTRIES)
		{
			out.writeShort((Integer)entry[0]);
			out.writeUTF((String)entry[1]);
			out.writeUTF((String)entry[2]);
			out.writeInt((Integer)entry[3]);
			out.writeShort((Integer)entry[4]);
			out.writeShort((Integer)entry[5]);
			out.writeByte((Integer)entry[6]);
			out.writeShort((Integer)entry[7]);
		}
		out.writeByte(10);
		for (int level = 1; level <= 10; level++)
		{
			out.writeByte(level);
			out.writeShort(100 * level);
		}
		out.writeByte(ICONS.length);
		for (int i = 0; i < ICONS.length; i++)
		{
			out.writeByte(i + 1);
			out.writeShort(ICONS[i]);
		}
		out.writeShort(SEEDS.length);
		for (Object[] seed : SEEDS)
		{
			out.writeShort((Integer)seed[0]);
			out.writeUTF((String)seed[1]);
			out.writeInt((Integer)seed[2]);
			out.writeInt((Integer)seed[3]);
			out.writeInt((Integer)seed[4]);
			out.writeShort((Integer)seed[5]);
		}
		out.writeShort(CARE.length);
		for (Object[] care : CARE)
		{
			out.writeShort((Integer)care[0]);
			out.writeUTF((String)care[1]);
			out.writeByte((Integer)care[2]);
			out.writeShort((Integer)care[3]);
			out.writeInt((Integer)care[4]);
			out.writeByte((Integer)care[5]);
			out.writeByte((Integer)care[6]);
			out.writeShort((Integer)care[7]);
			out.writeShort((Integer)care[8]);
			out.writeShort((Integer)care[9]);
		}
		out.writeUTF("可委派任务");
		out.writeByte(REWARDS.length);
		for (int[] reward : REWARDS)
			out.writeShort(reward[0]);
		out.writeInt(3);
		out.writeInt(30);
		out.writeInt(5);
		out.writeInt(30);
		out.writeByte(10);
		out.writeByte(10);
		short[] perRequirement = {0, 30, 20, 15, 10};
		out.writeByte(perRequirement.length);
		for (short value : perRequirement)
			out.writeShort(value);
		int[][] loyaltyColors = {{0, 0xFF4040}, {40, 0xFFFF00}, {70, 0x00FF7F}};
		out.writeByte(loyaltyColors.length);
		for (int[] band : loyaltyColors)
		{
			out.writeByte(band[0]);
			out.writeInt(band[1]);
		}
		out.writeInt(SHORT_COOLDOWN);
		out.writeShort(BATCH);
		out.writeInt(HOUR_COOLDOWN);
		out.writeShort(LOYALTY_LOSS);
		out.writeInt(APPOINT_COOLDOWN);
	}
}
